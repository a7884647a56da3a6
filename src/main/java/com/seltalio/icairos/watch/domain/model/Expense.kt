/*
 * Stores an expense as a Room row in expenses_table keyed by id. Gson and Firebase map each field
 * to the same Spanish-named key through paired SerializedName and PropertyName annotations.
 * Firebase skips watchId and syncAction, and price is read and written by Gson through
 * Converters.DoubleAdapter.
 */
package com.seltalio.icairos.watch.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.seltalio.icairos.base.data.remote.Converters
import com.google.firebase.database.Exclude
import com.google.firebase.database.PropertyName
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

@Entity(tableName = "expenses_table")
data class Expense(
    @PrimaryKey @SerializedName("identificador")
    @get:PropertyName("identificador")
    @set:PropertyName("identificador")
    var id: String = "",

    @Exclude
    @get:Exclude
    @set:Exclude
    var watchId: String = "",

    @SerializedName("fecha")
    @get:PropertyName("fecha")
    @set:PropertyName("fecha")
    var date: String? = "",

    @JsonAdapter(Converters.DoubleAdapter::class)
    @SerializedName("precio")
    @get:PropertyName("precio")
    @set:PropertyName("precio")
    var price: Double? = 0.0,

    @SerializedName("proveedor")
    @get:PropertyName("proveedor")
    @set:PropertyName("proveedor")
    var provider: String? = "",

    @SerializedName("tipo")
    @get:PropertyName("tipo")
    @set:PropertyName("tipo")
    var type: String? = "",

    @SerializedName("descripcion")
    @get:PropertyName("descripcion")
    @set:PropertyName("descripcion")
    var description: String? = ""
) {
    /**
     * Because it is declared in the body rather than the constructor, equals, hashCode, copy and
     * toString ignore it, and a copy starts again at NONE.
     */
    @Exclude
    @get:Exclude
    @set:Exclude
    var syncAction: SyncAction = SyncAction.NONE

    companion object {
        /**
         * One shared instance with mutable fields, so writing to it changes what every caller sees
         * as EMPTY.
         */
        val EMPTY = Expense()
    }
}
