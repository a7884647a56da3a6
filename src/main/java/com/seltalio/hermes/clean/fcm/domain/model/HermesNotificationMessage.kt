package com.seltalio.hermes.clean.fcm.domain.model

import com.google.gson.annotations.SerializedName
import java.util.Date

data class HermesNotificationMessage(
    @SerializedName("id") val id: String = "",
    @SerializedName("uuid") val uuid: String = "",
    @SerializedName("tipo") val type: String = "",
    @SerializedName("mensaje") val message: String = "",
    @SerializedName("estado") val status: String = "",
    @SerializedName("silencioso") val isSilence: Boolean? = false,
    @SerializedName("fechaEnvio") val date: Date? = null,
    @SerializedName("latitud") val latitude: Double? = 0.0,
    @SerializedName("longitud") val longitude: Double? = 0.0,
    @SerializedName("radio") val radius: Int? =0,
    @SerializedName("timeout") val timeout: Int? = 0,
    @SerializedName("channel") val channelId: String? = ""
) {
    /**
     * Propiedad de solo lectura que devuelve el mismo valor de [uuid].
     * No se usa @SerializedName porque es una propiedad derivada.
     */
    val messageId: String
        get() = uuid
}
