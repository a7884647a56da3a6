/*
 * Holds a record's origin details read from JSON by Gson. Every parameter has a default, so Kotlin
 * generates a no-arg constructor and any missing key keeps its default.
 */
package com.seltalio.hermes.clean.workorders.domain.model

import com.google.gson.annotations.SerializedName
import java.util.Date

data class OriginData(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("referencia")
    var reference: String = "",
    @SerializedName("entidad_do_str")
    var entityStr: String = "",
    @SerializedName("fecha_comunicacion")
    var reportedDate: Date? = null,
    @SerializedName("detalle")
    var detail: String = "",
    @SerializedName("multimedia")
    var multimedia: List<Multimedia> = emptyList()
) {
    companion object {
        /**
         * A single instance built only from defaults, usable as a non-null placeholder.
         */
        val EMPTY = OriginData()
    }
}
