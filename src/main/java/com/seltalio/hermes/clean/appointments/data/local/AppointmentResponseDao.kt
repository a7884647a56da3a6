/*
 * Room queries that read stored answer options, scoped to the appointment they belong to. Insert
 * and update come from BaseDao.
 */
package com.seltalio.hermes.clean.appointments.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.appointments.domain.model.HermesAppointmentResponse
import com.seltalio.hermes.clean.base.data.local.BaseDao

@Dao
interface AppointmentResponseDao : BaseDao<HermesAppointmentResponse> {

    @Query("select * from HermesAppointmentResponses where appointmentId = :appointmentId;")
    fun loadResponsesForAppointment(appointmentId: Long): List<HermesAppointmentResponse>

    /**
     * Both ids must match, so a response id that belongs to another appointment finds no row.
     */
    @Query("select * from HermesAppointmentResponses where id = :responseId and appointmentId = :appointmentId limit 1;")
    fun loadResponseForAppointment(responseId: Long, appointmentId: Long): HermesAppointmentResponse
}
