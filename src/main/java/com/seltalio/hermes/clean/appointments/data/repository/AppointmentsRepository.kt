/*
 * Callback-based contract for reading and changing appointments. Each method returns nothing and
 * delivers its outcome through onResult, wrapped in Response. Most callbacks default to a no-op,
 * so writes can run without a listener, but getAppointmentsByMonth requires one.
 */
package com.seltalio.hermes.clean.appointments.data.repository

import com.seltalio.hermes.clean.appointments.domain.model.HermesAppointment
import com.seltalio.hermes.clean.base.domain.Response
import java.util.Date

interface AppointmentsRepository {
    /**
     * When shouldRefresh is false, the contract lets an implementation answer without a remote
     * fetch.
     */
    fun getAppointments(
        shouldRefresh: Boolean,
        onResult: (Response<List<HermesAppointment>>) -> Unit = {}
    )

    fun getAppointmentDetail(
        appointmentId: Long,
        onResult: (Response<HermesAppointment>) -> Unit = {}
    )

    fun getAppointmentsByDate(
        date: Date,
        onResult: (Response<List<HermesAppointment>>) -> Unit = {}
    )

    fun responseAppointment(
        appointmentId: Long,
        responseId: Long,
        onResult: (Response<Unit>) -> Unit = {}
    )

    fun updateAppointmentStatus(
        id: Long,
        status: String,
        onResult: (Response<Unit>) -> Unit = {}
    )

    /**
     * Results are grouped into lists under String keys; the caller gets the whole map in one
     * callback.
     */
    fun getAppointmentsByMonth(
            shouldRefresh: Boolean,
            onResult: (Response<Map<String, List<HermesAppointment>>>) -> Unit
    )

    fun updateAppointmentWarningState(
        appointmentId: Long,
        warningId: Long,
        status: Boolean,
        onResult: (Response<Unit>) -> Unit = {}
    )
}
