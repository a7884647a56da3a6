/*
 * Defines a work-order state that Gson maps from JSON and Room stores in the work_order_state
 * table, using id as the primary key.
 */
package com.seltalio.hermes.clean.workorders.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "work_order_state")
data class OrderState(

    @PrimaryKey @SerializedName("id")
    var id: String = "",
    @SerializedName("key")
    var key: String = "",
    @SerializedName("nombre")
    var name: String = "",
    @SerializedName("orden")
    var order: Int = 0,
    @SerializedName("color")
    var color: String = "",
    @SerializedName("es_borrado")
    var deleted: Boolean = false
) {

    /**
     * EMPTY is an all-default instance, and the three constants are compile-time state codes
     * available for comparing state values.
     */
    companion object {
        val EMPTY = OrderState()
        const val PROCESSING = "EJECUCION"
        const val PENDING = "PENDIENTE"
        const val CLOSED = "CERRADO"

    }
}
