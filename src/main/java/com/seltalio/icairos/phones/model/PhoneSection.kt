/*
 * Gson-mapped titled group of Phone entries, shown as one row of the phones list.
 */
package com.seltalio.icairos.phones.model

import com.google.gson.annotations.SerializedName

class PhoneSection(
    @SerializedName("nombreSeccion")
    val title: String = "",
    @SerializedName("telefonos")
    val phones: List<Phone> = listOf()
)
