/*
 * Models an appointment that Room stores as a row of HermesAppointments and Gson reads from JSON,
 * with the response id parsed through Converters.IdAdapter. Room ignores the responses and
 * warnings lists, so they are stored in their own tables. Their getters copy this appointment's id
 * into every entry, which fills the appointmentId part of those tables' keys. with() sets both
 * lists on this same object and returns it.
 */
package com.seltalio.hermes.clean.appointments.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Ignore
import com.seltalio.hermes.clean.base.data.remote.Converters
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.util.Date

@Entity(tableName = "HermesAppointments")
data class HermesAppointment(
    @PrimaryKey val id: Long = -1L,
    @SerializedName("fechaCita")
    val date: Date = Date(),
    @SerializedName("paciente")
    val patient: HermesContentOwner? = null,
    @SerializedName("medico")
    val doctor: Doctor? = null,
    @SerializedName("estado")
    var status: String = "",
    @SerializedName("comentario_publico")
    val comment: String = "",
    @SerializedName("tipo_cita")
    val appointmentType: String = "",
    @SerializedName("respuesta")
    @JsonAdapter(Converters.IdAdapter::class)
    var response: Long? = null,
    val color: String = "",
    @SerializedName("color_txt")
    val textColor: String = "",
    var isRead: Boolean = false
) {
    /**
     * Changes and returns this instance rather than a copy. An omitted argument keeps the current
     * list, and an explicit null clears it.
     */
    fun with(
        warnings: List<HermesAppointmentWarning>? = this.warnings,
        responses: List<HermesAppointmentResponse>? = this.responses
    ): HermesAppointment {
        this.warnings = warnings
        this.responses = responses
        return this
    }

    // Each read stamps the entries with this appointment's id
    @Ignore @SerializedName("posibles_respuestas")
    var responses: List<HermesAppointmentResponse>? = ArrayList()
    get() {
        // This must run before entries are saved, because appointmentId is half of the response
        // table's primary key.
        field?.forEach {
            it.appointmentId = id
        }

        return field
    }

    /**
     * Uses the same stamping as responses. A null list is returned as it is.
     */
    @Ignore @SerializedName("aviso")
    var warnings: List<HermesAppointmentWarning>? = ArrayList()
    get() {
        field?.forEach {
            it.appointmentId = id
        }
        return field
    }
}
