/*
 * Holds one center read by Gson from Spanish-keyed JSON, including its nested areas, which stay
 * null unless given.
 */
package com.seltalio.hermes.clean.entities.domain.model

import com.google.gson.annotations.SerializedName

data class HermesCenter(
    @SerializedName("id")
    val id : Long = -1,
    @SerializedName("nombre")
    val name : String? = "",
    @SerializedName("direccion")
    val address : String? = "",
    @SerializedName("correo")
    val email : String? = "",
    @SerializedName("areas")
    val areas : List<HermesArea>? = null
)
