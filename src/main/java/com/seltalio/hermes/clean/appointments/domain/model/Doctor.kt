/*
 * Holds a doctor's name, address, mail and type, which Gson reads from the JSON keys named in each
 * @SerializedName.
 */
package com.seltalio.hermes.clean.appointments.domain.model

import com.google.gson.annotations.SerializedName

data class Doctor (
    @SerializedName("nombre")
    val name: String,
    @SerializedName("direccion")
    val address: String,
    @SerializedName("correo")
    val mail: String,
    @SerializedName("tipo")
    val type: String)
