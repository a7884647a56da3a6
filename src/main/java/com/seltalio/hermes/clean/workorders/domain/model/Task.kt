/*
 * Models a work-order task as Gson-mapped data with Spanish JSON keys. Its forms are read through
 * a dedicated adapter, and syncAction has no serialized name. A task can produce a reusable
 * template that copies its descriptive fields under a fresh random id. It can also take on another
 * task's values in place through update.
 */
package com.seltalio.hermes.clean.workorders.domain.model

import com.seltalio.hermes.clean.base.data.remote.Converters
import com.seltalio.hermes.clean.entities.domain.model.HermesEntity
import com.seltalio.hermes.clean.forms.domain.model.HermesFormInput
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.Random

data class Task (
        @SerializedName("id")
        var id: String = "",

        @SerializedName("codigo")
        var code: String = "",

        @SerializedName("entidad")
        var entity: HermesEntity = HermesEntity.EMPTY,

        @SerializedName("nombre")
        var name: String = "",

        @SerializedName("descripcion")
        var description: String = "",

        @SerializedName("detalle")
        var detail: String = "",

        @SerializedName("duracion_estimada")
        var estimatedDuration: Int = 0,

        @SerializedName("duracion")
        var duration: Int = 0,

        @SerializedName("fecha_inicio")
        var startDate: Date? = null,

        @SerializedName("fecha_fin")
        var endDate: Date? = null,

        @SerializedName("importe")
        var price: Double = 0.0,

        @SerializedName("es_borrado")
        var deleted: Boolean = false,

        @SerializedName("formulario")
        @JsonAdapter(Converters.TaskHermesInputFormParser::class)
        var forms: List<HermesFormInput> = emptyList(),

        // attributes
        var syncAction: SyncAction.Action = SyncAction.Action.NONE
) {
        companion object {
                /**
                 * Task is a data class, so other code can compare a task with EMPTY by equality to
                 * detect a default task, not just by reference.
                 */
                val EMPTY = Task()
        }

        fun toTemplate(): TaskTemplate {
                // Random().nextInt() can return any Int, negative ones included. The template
                // keeps no entity, duration, dates, deleted flag or syncAction from this task.
                return TaskTemplate(
                        id = Random().nextInt(),
                        code = code,
                        name = name,
                        description = description,
                        detail = detail,
                        estimatedDuration = estimatedDuration,
                        price = price,
                        forms = forms
                )
        }

        /**
         * Every field except id and entity is overwritten, so the task keeps its identity and
         * entity while taking the other task's sync state.
         */
        fun update(updatedTask: Task) {
                code = updatedTask.code
                name = updatedTask.name
                description = updatedTask.description
                detail = updatedTask.detail
                estimatedDuration = updatedTask.estimatedDuration
                duration = updatedTask.duration
                startDate = updatedTask.startDate
                endDate = updatedTask.endDate
                price = updatedTask.price
                deleted = updatedTask.deleted
                forms = updatedTask.forms
                syncAction = updatedTask.syncAction
        }
}
