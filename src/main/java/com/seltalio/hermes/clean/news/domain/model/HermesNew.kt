/*
 * Holds one news item both as a row of the Room table News and as a Gson-mapped record whose JSON
 * keys come from each SerializedName; the criteria classes test it field by field.
 */
package com.seltalio.hermes.clean.news.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.util.Date

@Entity(tableName = "News")
class HermesNew(
        @PrimaryKey @SerializedName("id") var id: Long = -1,
        @SerializedName("categorias") var category: String? = "",
        @SerializedName("idCentro") var centerId: String? = "",
        @SerializedName("titulo") var title: String? = "",
        @SerializedName("descripcion") var description: String? = "",
        @SerializedName("imagen") var picture: String? = "",
        @SerializedName("link") var link: String? = "",
        @SerializedName("fecha") var date: Date? = null,
        @SerializedName("fecha_modificacion") var lastUpdatedDate: Date? = null,
        @SerializedName("fecha_hora_inicio_vigencia") var from: Date? = null,
        @SerializedName("fecha_hora_fin_vigencia") var to: Date? = null,
        @SerializedName("is_publico") var isPublic: Boolean? = false,
        @SerializedName("is_noticia_pago") var isPaid: Boolean? = false,
        @SerializedName("importe_noticia") var cost: Double? = 0.0,
        @SerializedName("tags") var tags: String = "",
        var isRead: Boolean = false
) {
    /**
     * Active when either bound is missing; otherwise now must lie strictly between from and to,
     * e.g. from 10:00, to 12:00, now 11:00 gives true.
     */
    fun isWithinActiveDates() = from == null || to == null || (Date().before(to) && Date().after(from))

    companion object {
        // One shared all-defaults instance; its fields are var, so writes to it show wherever
        // EMPTY is used.
        val EMPTY = HermesNew()
    }
}
