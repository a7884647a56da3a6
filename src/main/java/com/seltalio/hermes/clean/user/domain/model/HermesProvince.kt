/*
 * A province record read by Gson, where the JSON key "nombre" fills name.
 */
package com.seltalio.hermes.clean.user.domain.model

import com.google.gson.annotations.SerializedName

data class HermesProvince(
    @SerializedName("id")
    var id: Long? = null,
    @SerializedName("nombre")
    var name: String = ""
) {
    companion object {
        val EMPTY = HermesProvince()
    }
}
