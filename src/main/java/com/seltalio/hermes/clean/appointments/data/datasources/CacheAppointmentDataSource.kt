package com.seltalio.hermes.clean.appointments.data.datasources

import com.seltalio.hermes.clean.appointments.data.datasources.AppointmentDataSource.Companion.ERROR_LOADING_APPOINTMENTS
import com.seltalio.hermes.clean.appointments.data.datasources.AppointmentDataSource.Companion.ERROR_SAVING_APPOINTMENTS
import com.seltalio.hermes.clean.appointments.data.datasources.AppointmentDataSource.Companion.ERROR_UPDATING_APPOINTMENTS
import com.seltalio.hermes.clean.appointments.domain.model.HermesAppointment
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.utils.TimeFormatter
import java.util.ArrayList
import java.util.Date


object CacheAppointmentDataSource : AppointmentDataSource {

    /**
     * Keyed by appointment id. Stored objects are returned and mutated by reference, so updates
     * below change instances callers already hold.
     */
    val cachedAppointments = mutableMapOf<Long, HermesAppointment>()

    /**
     * An empty cache is reported as an Error, not an empty list. Results are newest first.
     */
    override fun getAppointments(): Response<List<HermesAppointment>> = if (cachedAppointments.isEmpty()) {
        Response.Error(ERROR_LOADING_APPOINTMENTS)
    } else {
        val data = cachedAppointments.values.sortedByDescending { it.date }.toList()
        Response.Success(data)
    }

    override fun getAppointmentsByMonth(): Response<Map<String, List<HermesAppointment>>> = if(cachedAppointments.isEmpty()) {
        Response.Error(ERROR_LOADING_APPOINTMENTS)
    } else {
        getAppointmentsFilteredByMonth()
    }

    /**
     * Both an empty cache and a day with no appointments give an Error.
     */
    override fun getAppointmentsForDate(date: Date): Response<List<HermesAppointment>> = if (cachedAppointments.isEmpty())
        Response.Error(ERROR_LOADING_APPOINTMENTS) else getAppointmentsFilteredByDate(date)

    override fun getAppointment(id: Long): Response<HermesAppointment> {
        val appointment: HermesAppointment? = cachedAppointments[id]
        return if (appointment == null) {
            Response.Error(ERROR_LOADING_APPOINTMENTS)
        } else
            Response.Success(appointment)
    }

    override fun saveAppointments(appointments: List<HermesAppointment>): Response<List<HermesAppointment>> =
        if (appointments.isEmpty())
            Response.Error(ERROR_SAVING_APPOINTMENTS) else {
            // Items with the same id overwrite each other, with the last one kept. Cached entries
            // with other ids stay.
            appointments.forEach { cachedAppointments[it.id] = it }
            Response.Success(appointments)
        }

    override fun saveAppointment(appointment: HermesAppointment): Response<HermesAppointment> {
        cachedAppointments[appointment.id] = appointment
        return if (cachedAppointments[appointment.id] != null) {
            Response.Success(appointment)
        } else {
            Response.Error(ERROR_SAVING_APPOINTMENTS)
        }
    }

    override fun responseAppointment(idAppointment: Long, idResponse: Long): Response<Unit> {
        val appointment = cachedAppointments[idAppointment]
        return if (appointment != null) {
            appointment.response = idResponse
            Response.Success(Unit)
        } else {
            Response.Error(ERROR_UPDATING_APPOINTMENTS)
        }
    }

    override fun updateAppointmentWarningState(appointmentId: Long, warningId: Long, status: Boolean): Response<Unit> {
        // Only the first warning with the matching id is updated
        cachedAppointments[appointmentId]?.warnings?.filter {
            it.id == warningId
        }?.forEach {
            it.isAlarmCreated = status
            return Response.Success(Unit)
        }

        return Response.Error(ERROR_UPDATING_APPOINTMENTS)
    }

    override fun updateAppointmentStatus(appointmentId: Long, status: String): Response<Unit> {
        val appointment = cachedAppointments[appointmentId]
        return if (appointment != null) {
            appointment.status = status
            Response.Success(Unit)
        } else {
            Response.Error(ERROR_UPDATING_APPOINTMENTS)
        }
    }

    private fun getAppointmentsFilteredByDate (date: Date): Response<List<HermesAppointment>> {
        val appointments = ArrayList<HermesAppointment>()

        for (appointment in cachedAppointments.values.sortedByDescending { it.date }) {
            // Comparing "dd/MM/yyyy" strings matches on calendar day only, so time of day is
            // ignored.
            val selectedDate = TimeFormatter.formatDate(date, "dd/MM/yyyy")
            val dateAppointment = TimeFormatter.formatDate(appointment.date, "dd/MM/yyyy")

            if (selectedDate == dateAppointment)
                appointments.add(appointment)
        }

        if (appointments.isEmpty())
            return  Response.Error(ERROR_LOADING_APPOINTMENTS)

        return  Response.Success(appointments)
    }

    private fun getAppointmentsFilteredByMonth (): Response<Map<String, List<HermesAppointment>>> {
        val appointmentsByMonth = mutableMapOf<String, MutableList<HermesAppointment>>()

        // Iterating newest first keeps each month's list newest first. mutableMapOf preserves
        // insertion order, so months also come out newest first.
        for (appointment in cachedAppointments.values.sortedByDescending { it.date }) {
            val month = TimeFormatter.formatDate(appointment.date, "MMMM yyyy")

            if (appointmentsByMonth[month] == null)
                appointmentsByMonth[month] = mutableListOf()

            appointmentsByMonth[month]?.add(appointment)
        }

        if (appointmentsByMonth.isEmpty())
            return  Response.Error(ERROR_LOADING_APPOINTMENTS)

        return  Response.Success(appointmentsByMonth)
    }

    /**
     * Afterwards every read returns an Error until appointments are saved again.
     */
    fun clearCache() = cachedAppointments.clear()

}
