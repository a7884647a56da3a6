/*
 * Describes one possible response to an appointment. Its Room key pairs the response id with
 * appointmentId, so the same response id can be stored under several appointments.
 * HermesAppointment's responses getter fills in appointmentId.
 */
package com.seltalio.hermes.clean.appointments.domain.model

import androidx.room.Entity
import com.google.gson.annotations.SerializedName

@Entity(tableName = "HermesAppointmentResponses", primaryKeys = ["id", "appointmentId"])
data class HermesAppointmentResponse(var appointmentId: Long = -1,
                                     val id: Long = -1,
                                     @SerializedName("nombre")
                                     val name: String = "",
                                     @SerializedName("estado")
                                     val status: String = "")
