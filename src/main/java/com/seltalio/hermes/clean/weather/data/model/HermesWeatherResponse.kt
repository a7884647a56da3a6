/*
 * Gson model of the first weather reply: a status code, a description and the URLs given for the
 * data and the metadata.
 */
package com.seltalio.hermes.clean.weather.data.model

import com.google.gson.annotations.SerializedName

class HermesWeatherResponse(
    @SerializedName("descripcion")
    val description: String? = "",
    @SerializedName("estado")
    val status: Int? = 0,
    @SerializedName("datos")
    val dataUrl: String? = "",
    @SerializedName("metadatos")
    val metadataUrl: String? = ""
)
