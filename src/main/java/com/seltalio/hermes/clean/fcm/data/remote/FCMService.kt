/*
 * Declares the backend calls for push messaging as a Retrofit interface: registering a device with
 * its push token and hardware details, unregistering it, and sending a notification to receivers.
 * Each method builds a form-encoded POST and returns an unexecuted Call, so the caller chooses
 * whether to execute or enqueue it. Every field defaults to an empty string, so callers can leave
 * out any of them.
 */
package com.seltalio.hermes.clean.fcm.data.remote

import com.seltalio.hermes.clean.authentication.data.model.HermesResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface FCMService {

    @FormUrlEncoded
    @POST("api/v2/login/dispositivo/asociar")
    fun associateDevice(
        @Field("userToken") userToken: String = "",
        @Field("identificadorUnico") uniqueId: String = "",
        @Field("androidToken") androidToken: String = "",
        @Field("marca") manufacturer: String = "",
        @Field("modelo") model: String = "",
        @Field("nombre") name: String = "",
        @Field("idDispositivo") deviceId: String = "",
        @Field("imei") imei: String = "",
        @Field("operador") operator: String = "",
        @Field("pais") country: String = "",
        @Field("pantalla") screenSize: String = "",
        @Field("versionSo") androidVersion: String = "",
        @Field("versionApi") androidApi: String = "",
        @Field("rooteado") isRooted: String = "",
        @Field("camara") cameraInfo: String = ""
    ): Call<HermesResponse>

    @FormUrlEncoded
    @POST("api/v2/login/dispositivo/desasociar")
    fun disassociateDevice(
        @Field("userToken") userToken: String = "",
        @Field("identificadorUnico") uniqueId: String = ""
    ): Call<HermesResponse>

    /**
     * Receivers are sent as one form field, so a list must be joined into a single string first.
     * The reply body is typed as String, not HermesResponse.
     */
    @FormUrlEncoded
    @POST("api/v2/push/envio/select")
    fun sendNotification(
        @Field("appToken") appToken: String = "",
        @Field("titulo") title: String = "",
        @Field("descripcion") description: String = "",
        @Field("destinatarios") receivers: String = ""
    ): Call<String>
}
