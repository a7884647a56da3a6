/*
 * Stores reusable task templates in the Room table work_order_task_template, keyed by an Int id.
 * Templates are also parsed from JSON with the same form adapter as Task. Defaults are -1 for id,
 * estimated duration and price, where Task uses 0. toTask turns a template back into a new task
 * marked for creation.
 */
package com.seltalio.hermes.clean.workorders.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.seltalio.hermes.clean.base.data.remote.Converters
import com.seltalio.hermes.clean.entities.domain.model.HermesEntity
import com.seltalio.hermes.clean.forms.domain.model.HermesFormInput
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

@Entity(tableName = "work_order_task_template")
data class TaskTemplate (
        @PrimaryKey @SerializedName("id")
        var id: Int = -1,

        @SerializedName("codigo")
        var code: String = "",

        @SerializedName("denominacion")
        var denomination: String = "",

        @SerializedName("nombre")
        var name: String = "",

        @SerializedName("descripcion")
        var description: String = "",

        @SerializedName("detalle")
        var detail: String = "",

        @SerializedName("entidad")
        var entity: HermesEntity = HermesEntity.EMPTY,

        @SerializedName("duracion_estimada")
        var estimatedDuration: Int = -1,

        @SerializedName("importe")
        var price: Double = -1.0,

        @SerializedName("formulario")
        @JsonAdapter(Converters.TaskHermesInputFormParser::class)
        var forms: List<HermesFormInput> = emptyList()
) {
        /**
         * The new task keeps Task's defaults for id, code and entity, and denomination is dropped.
         * A template left at its -1 defaults gives a task with estimatedDuration -1 and price
         * -1.0. CREATE flags the task for the sync layer.
         */
        fun toTask(): Task {
                return Task(
                        name = name,
                        description = description,
                        detail = detail,
                        estimatedDuration = estimatedDuration,
                        price = price,
                        forms = forms,
                        syncAction = SyncAction.Action.CREATE
                )
        }

}
