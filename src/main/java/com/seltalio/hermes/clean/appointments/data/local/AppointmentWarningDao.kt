/*
 * Room queries for appointment warnings, always keyed by the owning appointment id and sometimes
 * by the warning id too. They read the warnings and toggle their active and alarm-created flags.
 */
package com.seltalio.hermes.clean.appointments.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.appointments.domain.model.HermesAppointmentWarning
import com.seltalio.hermes.clean.base.data.local.BaseDao

@Dao
interface AppointmentWarningDao : BaseDao<HermesAppointmentWarning> {

    @Query("select * from HermesAppointmentWarnings where appointmentId = :appointmentId;")
    fun loadWarningsForAppointment(appointmentId: Long): List<HermesAppointmentWarning>

    /**
     * The nullable return gives null when no warning matches both the warning id and the
     * appointment id.
     */
    @Query("select * from HermesAppointmentWarnings where id = :warningId and appointmentId = :appointmentId limit 1;")
    fun loadWarningForAppointment(warningId: Long, appointmentId: Long): HermesAppointmentWarning?

    @Query("update HermesAppointmentWarnings set active = :status where id = :idNotification and appointmentId = :idAppointment;")
    fun updateStatus(idAppointment: Long, idNotification: Long, status: Boolean): Int

    /**
     * Unlike updateStatus, this returns no row count, so a caller cannot tell whether any warning
     * matched.
     */
    @Query("update HermesAppointmentWarnings set isAlarmCreated = :isCreated where appointmentId = :idAppointment and id = :warningId;")
    fun updateAlarmCreatedState(idAppointment: Long, warningId: Long, isCreated: Boolean)
}
