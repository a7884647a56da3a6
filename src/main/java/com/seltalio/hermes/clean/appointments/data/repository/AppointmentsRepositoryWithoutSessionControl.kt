/*
 * Coordinates three appointment data sources (cache, local and remote) behind
 * AppointmentsRepository. Reads fall through cache, then local, then remote, and each successful
 * lower-level read is written back up: remote data is saved to local and then to cache, and local
 * data is saved to cache. Writes go to remote first and are repeated in local and then in cache
 * only while each step succeeds, so the caller gets the first error in that chain. Each data
 * source call returns a Response directly, so onResult runs before the public method returns.
 */
package com.seltalio.hermes.clean.appointments.data.repository

import com.seltalio.hermes.clean.appointments.data.datasources.AppointmentDataSource
import com.seltalio.hermes.clean.appointments.domain.model.HermesAppointment
import com.seltalio.hermes.clean.base.domain.Response
import java.util.Date

class AppointmentsRepositoryWithoutSessionControl(
        private val cacheAppointmentDataSource: AppointmentDataSource,
        private val remoteAppointmentDataSource: AppointmentDataSource,
        private val localAppointmentDataSource: AppointmentDataSource) : AppointmentsRepository {

    /**
     * With shouldRefresh, the caller gets only the remote result. Otherwise the caller is answered
     * through the cache, local and remote chain, and then a second remote fetch with the no-op
     * callback rewrites local and cache. When cache and local both miss, remote is therefore
     * queried twice.
     */
    override fun getAppointments(shouldRefresh: Boolean, onResult: (Response<List<HermesAppointment>>) -> Unit) =
            if (shouldRefresh) {
                getAppointmentsFromRemote(onResult)
            } else {
                getAppointmentsFromCache(onResult)
                // Deliver the cached data first, then refresh local and cache stores from remote
                getAppointmentsFromRemote()
            }

    /**
     * The default no-op callback lets this run purely for its side effects on the stores.
     */
    private fun getAppointmentsFromCache(onResult: (Response<List<HermesAppointment>>) -> Unit = {}) {
        val appointments = cacheAppointmentDataSource.getAppointments()
        when (appointments) {
            is Response.Success -> onResult(appointments)
            is Response.Error -> getAppointmentsFromLocal(onResult)
        }
    }

    /**
     * On a local hit, the caller receives the Response of the cache save rather than the local
     * read. A failed cache save therefore reports an error even though local had data.
     */
    private fun getAppointmentsFromLocal(onResult: (Response<List<HermesAppointment>>) -> Unit = {}) {
        val appointments = localAppointmentDataSource.getAppointments()
        when (appointments) {
            is Response.Success -> onResult(saveAppointmentsToCache(appointments.data))
            is Response.Error -> getAppointmentsFromRemote(onResult)
        }
    }

    private fun saveAppointmentsToCache(appointments: List<HermesAppointment>) =
            cacheAppointmentDataSource.saveAppointments(appointments)

    /**
     * On success the reported Response comes from the local-then-cache save chain, not from the
     * remote read itself.
     */
    private fun getAppointmentsFromRemote(onResult: (Response<List<HermesAppointment>>) -> Unit = {}) {
        val appointments = remoteAppointmentDataSource.getAppointments()
        when (appointments) {
            is Response.Success -> onResult(saveAppointmentsToLocal(appointments.data))
            is Response.Error -> onResult(appointments)
        }
    }

    /**
     * Local must be saved before cache. A local error stops the chain and leaves cache unchanged,
     * while success returns whatever the cache save reports.
     */
    private fun saveAppointmentsToLocal(appointments: List<HermesAppointment>): Response<List<HermesAppointment>> {
        val response = localAppointmentDataSource.saveAppointments(appointments)
        return when (response) {
            is Response.Success -> saveAppointmentsToCache(appointments)
            is Response.Error -> response
        }
    }

    /**
     * The full list is loaded first, which also refreshes the cache on success. The month grouping
     * is then read from cache alone, and any load error is replaced by a fixed message.
     */
    override fun getAppointmentsByMonth(shouldRefresh: Boolean, onResult: (Response<Map<String, List<HermesAppointment>>>) -> Unit) {
        this.getAppointments(shouldRefresh) {
            when (it) {
                is Response.Success -> onResult(cacheAppointmentDataSource.getAppointmentsByMonth())
                is Response.Error -> onResult(Response.Error("Unable to load HermesAppointment from DataSource"))
            }
        }
    }

    /**
     * Answered from cache only, with no fallback to local or remote.
     */
    override fun getAppointmentsByDate(date: Date, onResult: (Response<List<HermesAppointment>>) -> Unit) =
            onResult(cacheAppointmentDataSource.getAppointmentsForDate(date))

    /**
     * Remote must accept the response before local and cache copy it. A remote error leaves both
     * stores unchanged.
     */
    override fun responseAppointment(appointmentId: Long, responseId: Long, onResult: (Response<Unit>) -> Unit) {
        val response = remoteAppointmentDataSource.responseAppointment(appointmentId, responseId)
        when (response) {
            is Response.Success -> onResult(responseAppointmentInLocal(appointmentId, responseId))
            is Response.Error -> onResult(response)
        }
    }

    /**
     * Local is updated before cache, and a local error leaves the cache unchanged.
     */
    private fun responseAppointmentInLocal(appointmentId: Long, responseId: Long): Response<Unit> {
        val response = localAppointmentDataSource.responseAppointment(appointmentId, responseId)
        return when (response) {
            is Response.Success -> responseAppointmentInCache(appointmentId, responseId)
            is Response.Error -> response
        }
    }

    private fun responseAppointmentInCache(appointmentId: Long, responseId: Long) =
            cacheAppointmentDataSource.responseAppointment(appointmentId, responseId)

    /**
     * Same order as responseAppointment: remote first, then local, then cache, stopping at the
     * first error.
     */
    override fun updateAppointmentWarningState(appointmentId: Long, warningId: Long, status: Boolean, onResult: (Response<Unit>) -> Unit) {
        val response = remoteAppointmentDataSource.updateAppointmentWarningState(appointmentId, warningId, status)
        when (response) {
            is Response.Success -> onResult(updateAppointmentNotificationStateForLocal(appointmentId, warningId, status))
            is Response.Error -> onResult(response)
        }
    }

    private fun updateAppointmentNotificationStateForLocal(appointmentId: Long, warningId: Long, status: Boolean): Response<Unit> {
        val response = localAppointmentDataSource.updateAppointmentWarningState(appointmentId, warningId, status)
        return when (response) {
            is Response.Success -> updateAppointmentNotificationStateForCache(appointmentId, warningId, status)
            is Response.Error -> response
        }
    }

    private fun updateAppointmentNotificationStateForCache(appointmentId: Long, warningId: Long, status: Boolean) =
            cacheAppointmentDataSource.updateAppointmentWarningState(appointmentId, warningId, status)

    /**
     * Reads the detail straight from local, without consulting or filling the cache.
     */
    override fun getAppointmentDetail(appointmentId: Long, onResult: (Response<HermesAppointment>) -> Unit) =
            onResult(localAppointmentDataSource.getAppointment(appointmentId))

    /**
     * On a local hit, the caller receives the cache save's Response rather than the appointment
     * read from local.
     */
    private fun getAppointmentDetailFromLocal(appointmentId: Long, onResult: (Response<HermesAppointment>) -> Unit = {}) {
        val appointment = localAppointmentDataSource.getAppointment(appointmentId)
        when (appointment) {
            is Response.Success -> onResult(saveDetailToCache(appointment.data))
            is Response.Error -> onResult(appointment)
        }
    }

    private fun saveDetailToCache(appointment: HermesAppointment) =
            cacheAppointmentDataSource.saveAppointment(appointment)

    /**
     * Remote first, then local and cache inside updateAppointmentStatusInLocal, so the stores only
     * change after remote succeeds.
     */
    override fun updateAppointmentStatus(id: Long, status: String, onResult: (Response<Unit>) -> Unit) {
        val response = remoteAppointmentDataSource.updateAppointmentStatus(id, status)
        when (response) {
            is Response.Success -> onResult(updateAppointmentStatusInLocal(id, status))
            is Response.Error -> onResult(response)
        }
    }

    /**
     * A local error skips the cache update, and on success the result is whatever the cache update
     * reports.
     */
    private fun updateAppointmentStatusInLocal(id: Long, status: String): Response<Unit> {
        val response = localAppointmentDataSource.updateAppointmentStatus(id, status)
        return when (response) {
            is Response.Success -> cacheAppointmentDataSource.updateAppointmentStatus(id, status)
            is Response.Error -> response
        }
    }

}
