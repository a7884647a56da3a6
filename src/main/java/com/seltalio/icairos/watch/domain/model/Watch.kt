/*
 * Describes one watch so it can be stored as a Room row and exchanged as Spanish-keyed JSON,
 * through Gson field names and Firebase accessor names. Constructor properties form the table
 * columns and take part in data-class equality. The photo, expense and monitoring lists in the
 * body are ignored by Room and excluded from Firebase. Their getters write this watch's id into
 * every child each time a list is read. Health is derived from the monitoring list, and the usage
 * share from the size of `uses`; `setUsePercentage` must run before `getUsePercentage`, or the
 * getter returns 0.
 */
package com.seltalio.icairos.watch.domain.model

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.seltalio.icairos.base.data.remote.Converters
import com.google.firebase.database.Exclude
import com.google.firebase.database.PropertyName
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

@Entity(tableName = "watches_table")
data class Watch(
    @PrimaryKey @SerializedName("identificador") @get:PropertyName("identificador") @set:PropertyName("identificador")
    var id: String = "",

    @JsonAdapter(Converters.DoubleAdapter::class) @SerializedName("anchoCorrea") @get:PropertyName("anchoCorrea") @set:PropertyName("anchoCorrea")
    var bandWidth: Double? = 0.0,

    @SerializedName("colorCorrea") @get:PropertyName("colorCorrea") @set:PropertyName("colorCorrea")
    var bandColor: String? = "",

    @SerializedName("materialCorrea") @get:PropertyName("materialCorrea") @set:PropertyName("materialCorrea")
    var bandMaterial: String? = "",

    @JsonAdapter(Converters.BooleanAdapter::class) @SerializedName("GMT") @get:PropertyName("GMT") @set:PropertyName("GMT")
    var gmt: Boolean? = false,

    @SerializedName("bisel") @get:PropertyName("bisel") @set:PropertyName("bisel")
    var bezel: String? = "",

    @JsonAdapter(Converters.BooleanAdapter::class) @SerializedName("caja") @get:PropertyName("caja") @set:PropertyName("caja")
    var hasCase: Boolean? = false,

    @SerializedName("materialCaja") @get:PropertyName("materialCaja") @set:PropertyName("materialCaja")
    var caseMaterial: String? = "",

    @SerializedName("calibre") @get:PropertyName("calibre") @set:PropertyName("calibre")
    var caliper: String? = "",

    @SerializedName("tipoCalibre") @get:PropertyName("tipoCalibre") @set:PropertyName("tipoCalibre")
    var caliperType: String? = "",

    @JsonAdapter(Converters.BooleanAdapter::class) @SerializedName("cambioRapidoFecha") @get:PropertyName("cambioRapidoFecha") @set:PropertyName("cambioRapidoFecha")
    var canChangeDateQuickly: Boolean? = false,

    @JsonAdapter(Converters.BooleanAdapter::class) @SerializedName("certificadoCronometro") @get:PropertyName("certificadoCronometro") @set:PropertyName("certificadoCronometro")
    var chronoCertificate: Boolean? = false,

    @JsonAdapter(Converters.BooleanAdapter::class) @SerializedName("certificadoMasterCronometer") @get:PropertyName("certificadoMasterCronometer") @set:PropertyName("certificadoMasterCronometer")
    var masterChronoCertificate: Boolean? = false,

    @SerializedName("cierre") @get:PropertyName("cierre") @set:PropertyName("cierre")
    var buckle: String? = "",

    @JsonAdapter(Converters.BooleanAdapter::class) @SerializedName("coronaRoscada") @get:PropertyName("coronaRoscada") @set:PropertyName("coronaRoscada")
    var screwCrown: Boolean? = false,

    @JsonAdapter(Converters.BooleanAdapter::class) @SerializedName("cronografo") @get:PropertyName("cronografo") @set:PropertyName("cronografo")
    var chronograph: Boolean? = false,

    @JsonAdapter(Converters.BooleanAdapter::class) @SerializedName("diaNoche") @get:PropertyName("diaNoche") @set:PropertyName("diaNoche")
    var dayNight: Boolean? = false,

    @JsonAdapter(Converters.DoubleAdapter::class) @SerializedName("diametro") @get:PropertyName("diametro") @set:PropertyName("diametro")
    var diameter: Double? = 0.0,

    @SerializedName("esfera") @get:PropertyName("esfera") @set:PropertyName("esfera")
    var sphere: String? = "",

    @JsonAdapter(Converters.BooleanAdapter::class) @SerializedName("faseLunar") @get:PropertyName("faseLunar") @set:PropertyName("faseLunar")
    var moonPhase: Boolean? = false,

    @SerializedName("fechaCompra") @get:PropertyName("fechaCompra") @set:PropertyName("fechaCompra")
    var purchaseDate: String? = null,

    @SerializedName("fechaPrimeraCompra") @get:PropertyName("fechaPrimeraCompra") @set:PropertyName("fechaPrimeraCompra")
    var firstBuyDate: String? = null,

    @JsonAdapter(Converters.BooleanAdapter::class) @SerializedName("horasMundo") @get:PropertyName("horasMundo") @set:PropertyName("horasMundo")
    var worldHours: Boolean? = false,

    @JsonAdapter(Converters.BooleanAdapter::class) @SerializedName("indicadorReservaMarcha") @get:PropertyName("indicadorReservaMarcha") @set:PropertyName("indicadorReservaMarcha")
    var hasPowerReserve: Boolean? = false,

    @SerializedName("indicadoresHora") @get:PropertyName("indicadoresHora") @set:PropertyName("indicadoresHora")
    var hourIndicator: String? = "",

    @JsonAdapter(Converters.BooleanAdapter::class) @SerializedName("indicesLuminosos") @get:PropertyName("indicesLuminosos") @set:PropertyName("indicesLuminosos")
    var lightIndexes: Boolean? = false,

    @SerializedName("materialLuneta") @get:PropertyName("materialLuneta") @set:PropertyName("materialLuneta")
    var dialMaterial: String? = "",

    @SerializedName("marca") @get:PropertyName("marca") @set:PropertyName("marca")
    var brand: String? = "",

    @SerializedName("modelo") @get:PropertyName("modelo") @set:PropertyName("modelo")
    var model: String? = "",

    @SerializedName("estado") @get:PropertyName("estado") @set:PropertyName("estado")
    var state: String? = "",

    @SerializedName("numeroSerie") @get:PropertyName("numeroSerie") @set:PropertyName("numeroSerie")
    var serial: String? = "",

    @JsonAdapter(Converters.IntAdapter::class) @SerializedName("orden") @get:PropertyName("orden") @set:PropertyName("orden")
    var order: Int? = 0,

    @SerializedName("otros") @get:PropertyName("otros") @set:PropertyName("otros")
    var others: String? = "",

    @JsonAdapter(Converters.BooleanAdapter::class) @SerializedName("papeles") @get:PropertyName("papeles") @set:PropertyName("papeles")
    var papers: Boolean? = false,

    @JsonAdapter(Converters.DoubleAdapter::class) @SerializedName("precioCompra") @get:PropertyName("precioCompra") @set:PropertyName("precioCompra")
    var purchasePrice: Double? = 0.0,

    @JsonAdapter(Converters.DoubleAdapter::class) @SerializedName("precioLista") @get:PropertyName("precioLista") @set:PropertyName("precioLista")
    var listPrice: Double? = 0.0,

    @SerializedName("referencia") @get:PropertyName("referencia") @set:PropertyName("referencia")
    var reference: String? = "",

    @JsonAdapter(Converters.IntAdapter::class) @SerializedName("reservaMarcha") @get:PropertyName("reservaMarcha") @set:PropertyName("reservaMarcha")
    var powerReserve: Int? = 0,

    @SerializedName("resistenciaAgua") @get:PropertyName("resistenciaAgua") @set:PropertyName("resistenciaAgua")
    var waterResistance: String? = "",

    @JsonAdapter(Converters.IntAdapter::class) @SerializedName("salud") @get:PropertyName("salud") @set:PropertyName("salud")
    var health: Int? = 0,

    @JsonAdapter(Converters.BooleanAdapter::class) @SerializedName("serieLimitada") @get:PropertyName("serieLimitada") @set:PropertyName("serieLimitada")
    var limitedSeries: Boolean? = false,

    @JsonAdapter(Converters.BooleanAdapter::class) @SerializedName("tapaTransparente") @get:PropertyName("tapaTransparente") @set:PropertyName("tapaTransparente")
    var transparencyTop: Boolean? = false,

    @JsonAdapter(Converters.DoubleAdapter::class) @SerializedName("valorMercado") @get:PropertyName("valorMercado") @set:PropertyName("valorMercado")
    var marketValue: Double? = 0.0,

    @JsonAdapter(Converters.BooleanAdapter::class) @SerializedName("ventilacionHelio") @get:PropertyName("ventilacionHelio") @set:PropertyName("ventilacionHelio")
    var heliumVentilation: Boolean? = false,

    @JsonAdapter(Converters.BooleanAdapter::class) @SerializedName("vendido") @get:PropertyName("vendido") @set:PropertyName("vendido")
    var sold: Boolean? = false,

    @Exclude @get:Exclude @set:Exclude
    var bought: Boolean = false,

    @SerializedName("monitorizando") @get:PropertyName("monitorizando") @set:PropertyName("monitorizando")
    var isMonitoring: Boolean = false,

    @JsonAdapter(Converters.BooleanAdapter::class) @SerializedName("calendarioAnual") @get:PropertyName("calendarioAnual") @set:PropertyName("calendarioAnual")
    var annualCalendar: Boolean? = false,

    @JsonAdapter(Converters.BooleanAdapter::class) @SerializedName("calendarioPerpetuo") @get:PropertyName("calendarioPerpetuo") @set:PropertyName("calendarioPerpetuo")
    var perpetualCalendar: Boolean? = false,

    @JsonAdapter(Converters.BooleanAdapter::class) @SerializedName("ecuacionTiempo") @get:PropertyName("ecuacionTiempo") @set:PropertyName("ecuacionTiempo")
    var timeEquation: Boolean? = false,

    @JsonAdapter(Converters.BooleanAdapter::class) @SerializedName("biselGiratorio") @get:PropertyName("biselGiratorio") @set:PropertyName("biselGiratorio")
    var rotatingBezel: Boolean? = false,

    @JsonAdapter(Converters.BooleanAdapter::class) @SerializedName("funcionFecha") @get:PropertyName("funcionFecha") @set:PropertyName("funcionFecha")
    var dateFunction: Boolean? = false,

    @SerializedName("fechaCreacion") @get:PropertyName("fechaCreacion") @set:PropertyName("fechaCreacion")
    var creationDate: String? = null,

    @SerializedName("fechaVenta") @get:PropertyName("fechaVenta") @set:PropertyName("fechaVenta")
    var soldDate: String? = null,

    @JsonAdapter(Converters.DoubleAdapter::class) @SerializedName("precioVenta") @get:PropertyName("precioVenta") @set:PropertyName("precioVenta")
    var salePrice: Double? = 0.0,
) {

    // Declared in the body, so it is left out of the generated `equals`, `hashCode`, `copy` and
    // `toString`. It has no `@Ignore`, so Room still treats it as a column, while Firebase skips
    // it.
    @Exclude @get:Exclude @set:Exclude
    var isDesired: Boolean = false

    // Holds a fraction, not a percentage; only `setUsePercentage` writes it and `getUsePercentage`
    // scales it. `@Ignore` keeps it out of the table.
    @Ignore @Exclude private var usePercentage: Double = 0.0

    @Exclude @get:Exclude @set:Exclude
    @Ignore @JsonAdapter(Converters.PhotoAdapter::class)
    @SerializedName("fotos") var photos: List<Photo>? = mutableListOf()
    get() {
        // This runs on every read of `photos`, so children always carry the current `id`, even if
        // `id` changed after the list was assigned. The `Photo` objects are mutated in place.
        field?.forEach {
            it.watchId = id
        }
        return field
    }

    @Exclude @get:Exclude @set:Exclude
    @Ignore @JsonAdapter(Converters.ExpenseJsonDeserializer::class)
    @SerializedName("gastos") var expenses: List<Expense>? = mutableListOf()
    get() {
        // Like `photos`, every read of `expenses` overwrites each `Expense.watchId` with this
        // watch's `id`.
        field?.forEach {
            it.watchId = id
        }
        return field
    }

    @Exclude @get:Exclude @set:Exclude
    @Ignore @JsonAdapter(Converters.MonitoringJsonDeserializer::class)
    @SerializedName("monitorizaciones") var monitorings: MutableList<Monitoring>? = mutableListOf()
    get() {
        // Every read stamps each `Monitoring` with this `id`. The health helpers read
        // `monitorings` several times, so the stamping repeats on each access.
        field?.forEach {
            it.watchId = id
        }
        return field
    }

    // Unlike the three lists above, this one is sent to Firebase under "usos". Only its size is
    // used here, as the usage count.
    @SerializedName("usos") @get:PropertyName("usos") @set:PropertyName("usos")
    var uses: MutableList<Long>? = mutableListOf()

    // Excluded from Firebase. It starts as `NONE` for every new or deserialized instance.
    @Exclude @get:Exclude @set:Exclude
    var syncAction: SyncAction = SyncAction.NONE

    // Marked `@Exclude` along with the getter so Firebase does not treat the pair as a
    // "usePercentage" property. It divides the number of uses by `total`: 3 uses with a total of
    // 12 give 0.25.
    @Exclude
    fun setUsePercentage(total: Double) {
        // When `uses` is null the previous value is kept unchanged. An empty list gives 0.0.
        uses?.let {
            val size = it.size
            // This is `Double` division, so a `total` of 0 with at least one use gives Infinity
            // rather than throwing.
            this.usePercentage = if (size <= 0) 0.0 else size / total
        }
    }

    // Turns the stored fraction into a percentage: 0.25 becomes 25.0. It returns 0.0 until
    // `setUsePercentage` has set a value.
    @Exclude
    fun getUsePercentage() = this.usePercentage * 100

    // Computes a health code, stores it in `health` and returns it. 0 means there are no
    // monitorings or a monitoring is in progress. 1 means the latest monitoring ended within the
    // last 180 days. 2 means it ended longer ago.
    fun updateHealth(): Int {
        val health = when {
            // This branch comes first, so the helper below is only reached with a non-empty list.
            // The helper depends on that, since it reads index 0.
            monitorings.isNullOrEmpty() || isMonitoring -> 0
            else -> {
                // The helper sorts `monitorings` in place, so calling `updateHealth` leaves the
                // stored list ordered newest first.
                if (isLastMonitoringDateLowerThanSixMonths()) 1
                else 2
            }
        }
        this.health = health
        return health
    }

    // Precondition: `monitorings` is non-null and non-empty; an empty list would make `it[0]`
    // throw. It returns true when the newest `endDate` is at most 180 days before now.
    private fun isLastMonitoringDateLowerThanSixMonths(): Boolean {
        var lowerThanSixMonths = false
        // A single-element list is already in order, so sorting only happens with two or more
        // entries. Sorting descending by `endDate` puts the most recent monitoring at index 0.
        if (monitorings != null && monitorings?.size ?: 0 > 1) {
            monitorings?.sortByDescending { it.endDate }
        }
        monitorings?.let {
            // Example: an `endDate` 100 days ago is 8,640,000,000 ms old. That is not above the
            // limit, so the result is true. Exactly 180 days is not greater either, so it also
            // counts as recent.
            it[0].let { monitoring ->
                // 15552000000 ms = 180 days
                lowerThanSixMonths =
                    !(System.currentTimeMillis() - monitoring.endDate > 15552000000L)
            }
        }
        return lowerThanSixMonths
    }

    companion object {
        /**
         * One instance built from all defaults and shared by every user of `EMPTY`. Its properties
         * are `var`, so any change to it is seen wherever `EMPTY` is used.
         */
        val EMPTY = Watch()
    }
}
