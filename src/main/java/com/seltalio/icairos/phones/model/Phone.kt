/*
 * Gson-mapped entry pairing a display title with a phone number to dial.
 */
package com.seltalio.icairos.phones.model

import com.google.gson.annotations.SerializedName

class Phone(
    @SerializedName("titulo")
    val title: String = "",
    @SerializedName("numero")
    val number: String = ""
)
