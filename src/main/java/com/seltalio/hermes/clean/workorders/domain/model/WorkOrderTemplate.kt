/*
 * Room entity for the work_order_template table that Gson also fills from JSON, where each
 * serialized name maps a field to its JSON key. The defaults describe an unset template: -1 for
 * id, regularity and price, 30 for duration, and empty strings and lists.
 */
package com.seltalio.hermes.clean.workorders.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.seltalio.hermes.clean.entities.domain.model.HermesEntity
import com.google.gson.annotations.SerializedName

@Entity(tableName = "work_order_template")
data class WorkOrderTemplate(

    @PrimaryKey @SerializedName("id")
    var id: Int = -1,

    @SerializedName("denominacion")
    var name: String = "",

    @SerializedName("regularidad")
    var regularity: Int = -1,

    @SerializedName("descripcion")
    var description: String = "",

    @SerializedName("duracion_estimada")
    var estimatedDuration: Int = 30,

    @SerializedName("importe")
    var price: Double = -1.0,

    @SerializedName("observaciones")
    var observations: String = "",

    @SerializedName("entidad")
    var entity: HermesEntity = HermesEntity.EMPTY,

    @SerializedName("plantilla_tarea")
    var taskTemplates: List<TaskTemplate> = emptyList(),

    ) {

    companion object {
        /**
         * EMPTY is one shared instance whose fields are var, so a change to it is seen everywhere
         * it is used.
         */
        val EMPTY: WorkOrderTemplate = WorkOrderTemplate()
    }

}
