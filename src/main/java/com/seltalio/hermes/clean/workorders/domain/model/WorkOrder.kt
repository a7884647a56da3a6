/*
 * Defines the work order record, which is both a Room row in the work_orders table and a
 * Gson-mapped object whose SerializedName annotations tie each field to a Spanish JSON key. The
 * three GPS fields go through a dedicated Coordinates adapter instead of Gson's default mapping.
 * Every constructor parameter has a default, which gives the class a no-argument constructor and
 * makes the shared EMPTY instance possible.
 */
package com.seltalio.hermes.clean.workorders.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.seltalio.hermes.clean.base.data.remote.Converters
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The primary key is the string id, whose default is "", so inserting two orders that both keep
 * the default id would target the same row.
 */
@Entity(tableName = "work_orders")
data class WorkOrder(
    @PrimaryKey @SerializedName("id") var id: String = "",
    @SerializedName("identificador") var identity: String = "",
    @SerializedName("regularidad") var regularity: Int = -1,
    @SerializedName("fecha") var date: Date? = null,
    @SerializedName("fecha_apertura") var openDate: Date? = null,
    @SerializedName("fecha_cierre") var closeDate: Date? = null,
    @SerializedName("fecha_asignacion") var assignmentDate: Date? = null,
    @SerializedName("descripcion") var description: String = "",
    @SerializedName("observaciones") var observations: String = "",
    @SerializedName("duracion_estimada") var estimatedDuration: Int = 30,
    @SerializedName("importe") var price: Double = 0.0,
    @SerializedName("tipo") var type: String = "",
    @SerializedName("tareas") var tasks: List<Task> = ArrayList(),
    @SerializedName("estado") var state: OrderState = OrderState.EMPTY,
    @SerializedName("creador") var creator: String = "",
    @SerializedName("gps_asignacion") @JsonAdapter(Converters.CoordinatesAdapter::class) var assignmentGps: Coordinates = Coordinates.EMPTY,
    @SerializedName("gps_apertura") @JsonAdapter(Converters.CoordinatesAdapter::class) var openGps: Coordinates = Coordinates.EMPTY,
    @SerializedName("gps_cierre") @JsonAdapter(Converters.CoordinatesAdapter::class) var closeGps: Coordinates = Coordinates.EMPTY,
    @SerializedName("datos_origen") var originData: OriginData = OriginData.EMPTY,
    @SerializedName("responsables_str") var responsables: List<Responsable> = emptyList(),
    @SerializedName("inspectores_str") var inspectors: List<Responsable> = emptyList(),
    @SerializedName("es_borrado") var deleted: Boolean = false,
    var location: Location = Location.EMPTY,
    var customer: Customer = Customer.EMPTY,
    var worker: Worker = Worker.EMPTY,
    var openWorker: Worker = Worker.EMPTY,
    var closeWorker: Worker = Worker.EMPTY,
    var syncAction: SyncAction.Action = SyncAction.Action.NONE
) {
    companion object {
        /**
         * EMPTY is one shared instance built from the defaults, and every property is a var, so
         * changing a field on it changes it for every holder. Use copy() to get an independent
         * order.
         */
        val EMPTY = WorkOrder()
    }
}
