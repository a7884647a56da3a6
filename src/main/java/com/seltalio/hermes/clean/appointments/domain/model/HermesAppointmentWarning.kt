/*
 * Stores one reminder for an appointment, keyed by warning id plus appointmentId. The advance and
 * activo values come from JSON, while isAlarmCreated is kept locally through update().
 */
package com.seltalio.hermes.clean.appointments.domain.model

import androidx.room.Entity
import com.google.gson.annotations.SerializedName

@Entity(tableName = "HermesAppointmentWarnings", primaryKeys = ["id", "appointmentId"])
data class HermesAppointmentWarning(
    var appointmentId: Long = -1,
    val id: Long = -1,
    @SerializedName("antelacion")
    val advance: Int = -1,
    @SerializedName("activo")
    var active: Boolean = false,
    var isAlarmCreated: Boolean = false) {
    /**
     * Copies only the alarm flag from the stored copy, so newer data keeps the record that an
     * alarm exists. All other fields stay as they are in this instance.
     */
    fun update(outdated: HermesAppointmentWarning): HermesAppointmentWarning {
        this.isAlarmCreated = outdated.isAlarmCreated
        return this
    }
}
