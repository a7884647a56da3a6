/*
 * Defines the contract for appointment sources: every operation returns a Response, and each has a
 * default body that returns Response.Error with one of three shared messages, so an implementation
 * overrides only the operations it supports.
 */
package com.seltalio.hermes.clean.appointments.data.datasources

import com.seltalio.hermes.clean.appointments.domain.model.HermesAppointment
import com.seltalio.hermes.clean.base.domain.Response
import java.util.Date

interface AppointmentDataSource {
    /**
     * Reads default to the loading message, so an implementation that omits one reports a load
     * failure rather than an empty result.
     */
    fun getAppointments (): Response<List<HermesAppointment>> =
        Response.Error(ERROR_LOADING_APPOINTMENTS)

    fun getAppointmentsByMonth (): Response<Map<String, List<HermesAppointment>>> =
        Response.Error(ERROR_LOADING_APPOINTMENTS)

    fun getAppointmentsForDate (date: Date): Response<List<HermesAppointment>> =
        Response.Error(ERROR_LOADING_APPOINTMENTS)

    fun getAppointment (id: Long): Response<HermesAppointment> =
        Response.Error(ERROR_LOADING_APPOINTMENTS)

    /**
     * Both save methods default to the saving message; on success, overrides return what was
     * stored.
     */
    fun saveAppointments (appointments: List<HermesAppointment>): Response<List<HermesAppointment>>
            = Response.Error(ERROR_SAVING_APPOINTMENTS)

    fun saveAppointment (appointment: HermesAppointment): Response<HermesAppointment>
            = Response.Error(ERROR_SAVING_APPOINTMENTS)

    /**
     * Updates return Unit on success, so callers learn only whether the change applied.
     */
    fun responseAppointment (idAppointment: Long, idResponse: Long): Response<Unit>
            = Response.Error(ERROR_UPDATING_APPOINTMENTS)

    fun updateAppointmentStatus (appointmentId: Long, status: String): Response<Unit>
            = Response.Error(ERROR_UPDATING_APPOINTMENTS)

    fun updateAppointmentWarningState (appointmentId: Long, warningId: Long, status: Boolean): Response<Unit>
            = Response.Error(ERROR_UPDATING_APPOINTMENTS)

    /**
     * Implementations import these constants, so the same kind of failure carries the same error
     * text.
     */
    companion object {
        const val ERROR_LOADING_APPOINTMENTS = "Unable to load HermesAppointment from DataSource"
        const val ERROR_SAVING_APPOINTMENTS = "Unable to save HermesAppointment from DataSource"
        const val ERROR_UPDATING_APPOINTMENTS = "Unable to update HermesAppointment from DataSource"
    }
}
