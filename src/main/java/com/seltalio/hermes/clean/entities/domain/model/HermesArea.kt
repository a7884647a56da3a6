/*
 * Holds one area read by Gson from JSON with Spanish keys; built in code without arguments, it
 * defaults to id -1 and empty text.
 */
package com.seltalio.hermes.clean.entities.domain.model

import com.google.gson.annotations.SerializedName

data class HermesArea(
    @SerializedName("id")
    val id : Long = -1,
    @SerializedName("nombre")
    val name : String? = "",
    @SerializedName("direccion")
    val address : String? = "",
    @SerializedName("correo")
    val email : String? = "",
)
