package com.seltalio.hermes.clean.appointments.data.repository

import com.seltalio.hermes.clean.appointments.data.datasources.AppointmentDataSource
import com.seltalio.hermes.clean.appointments.domain.model.HermesAppointment
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.session.data.datasources.Module
import com.seltalio.hermes.clean.session.data.datasources.SessionDataSource
import java.util.Date

/**
 * Implementation of [AppointmentsRepository] who uses a [SessionDataSource] to be aware of
 * the state of current session and decide where to request or send information (cache, local or remote).
 *
 * This repository, access to 3 different but already known dataSources to access and save
 * the information.
 *
 */
class AppointmentsRepositoryWithSessionControl(private val sessionDataSource: SessionDataSource,
                                               private val cacheAppointmentDataSource: AppointmentDataSource,
                                               private val remoteAppointmentDataSource: AppointmentDataSource,
                                               private val localAppointmentDataSource: AppointmentDataSource): AppointmentsRepository {

    override fun getAppointments(shouldRefresh:Boolean,
                                 onResult:(Response<List<HermesAppointment>>) -> Unit) {
        // A refresh skips the cache and local stores entirely. A cache or local miss can still end
        // at remote through the fallback chain.
        if(shouldRefresh) {
            getAppointmentsFromRemote(onResult)
        } else {
            getAppointmentsFromCache(onResult)
        }
    }

    private fun getAppointmentsFromCache(onResult:(Response<List<HermesAppointment>>) -> Unit = {}) {
        val response = cacheAppointmentDataSource.getAppointments()
        if(response is Response.Success) {
            onResult(response)
        } else {
            getAppointmentsFromLocal(onResult)
        }
    }

    private fun getAppointmentsFromLocal(onResult:(Response<List<HermesAppointment>>) -> Unit = {}) {
        val response = localAppointmentDataSource.getAppointments()
        if(response is Response.Success) {
            // The value delivered comes from the cache write, so a failed cache write is reported
            // even though local data was found.
            saveAppointmentsToCache(response.data).also {
                onResult(it)
                // onResult may fire a second time here: after delivering local data, a remote
                // fetch runs when the session marks APPOINTMENTS as needing an update, and its
                // result is delivered through the same callback. Callers must accept more than one
                // result per request.
                updateAppointmentsIfNewSession(onResult)
            }
        } else {
            getAppointmentsFromRemote(onResult)
        }
    }

    private fun saveAppointmentsToCache(appointments: List<HermesAppointment>): Response<List<HermesAppointment>> =
            cacheAppointmentDataSource.saveAppointments(appointments)

    private fun getAppointmentsFromRemote(onResult:(Response<List<HermesAppointment>>) -> Unit = {}) {
        val response = remoteAppointmentDataSource.getAppointments()
        if(response is Response.Success) {
            // The caller receives the outcome of storing the data, not the remote response. If the
            // local or cache write fails, that failure is reported even though the remote call
            // succeeded.
            saveAppointmentsToLocal(response.data).also {
                onResult(it)
            }
        } else {
            onResult(response)
        }
    }

    /**
     * Tries to save the [appointments] in the [localAppointmentDataSource] and
     * if works then also will be saved in the [cacheAppointmentDataSource].
     *
     * It's important to understand that this is a simply caching strategy but needs
     * to be upgraded if needed.
     *
     * @param appointments to be saved.
     * @return a response with the operation result.
     */
    private fun saveAppointmentsToLocal(appointments: List<HermesAppointment>): Response<List<HermesAppointment>> {
        // Local is written before cache, so the cache only holds data that local also accepted. A
        // failed local write leaves the cache untouched.
        return localAppointmentDataSource.saveAppointments(appointments).let { response ->
            if(response is Response.Success) {
                saveAppointmentsToCache(appointments)
            } else {
                response
            }
        }
    }

    private fun updateAppointmentsIfNewSession(onResult:(Response<List<HermesAppointment>>) -> Unit = {}) {
        if(sessionDataSource.shouldBeUpdated(Module.APPOINTMENTS)) {
            getAppointmentsFromRemote(onResult)
        }
    }

    override fun getAppointmentsByMonth(shouldRefresh:Boolean,
                                        onResult:(Response<Map<String, List<HermesAppointment>>>) -> Unit) {
        // The fetched list itself is ignored. On success the month grouping is read from the
        // cache, which a successful fetch has either come from or just written. Because of the
        // possible second delivery, onResult here can also run twice. A response that is neither
        // Success nor Error produces no callback.
        getAppointments(shouldRefresh) {
            if(it is Response.Success) {
                onResult(cacheAppointmentDataSource.getAppointmentsByMonth())
            }else if(it is Response.Error) {
                // The underlying error detail is dropped and replaced by this fixed message.
                onResult(Response.Error("Unable to load HermesAppointment from DataSource"))
            }
        }
    }

    override fun getAppointmentsByDate(date: Date, onResult:(Response<List<HermesAppointment>>) -> Unit) {
        // Reads only the cache, with no local or remote fallback, so results depend on an earlier
        // load having filled it.
        onResult(cacheAppointmentDataSource.getAppointmentsForDate(date))
    }

    /**
     * Responds an [HermesAppointment] with the Id [appointmentId] and using the [responseId].
     *
     * @param appointmentId identification for the [HermesAppointment] to be responded.
     * @param responseId response to the [appointmentId].
     * @param onResult operation result.
     */
    override fun responseAppointment(appointmentId: Long, responseId: Long, onResult:(Response<Unit>) -> Unit) {
        // Changes go remote first, then local, then cache, and each step runs only if the previous
        // one succeeded. A later failure leaves the earlier stores already changed, and the
        // reported error is from the first store that failed.
        remoteAppointmentDataSource.responseAppointment(appointmentId, responseId).also {remoteResponse ->
            if(remoteResponse is Response.Success) {
                onResult(responseAppointmentInLocal(appointmentId, responseId))
            } else {
                onResult(remoteResponse)
            }
        }
    }

    private fun responseAppointmentInLocal(appointmentId: Long, responseId: Long):Response<Unit> {
        return localAppointmentDataSource.responseAppointment(appointmentId, responseId).let { localResponse ->
            if(localResponse is Response.Success) {
                responseAppointmentInCache(appointmentId, responseId)
            } else {
                localResponse
            }
        }
    }

    private fun responseAppointmentInCache(appointmentId: Long, responseId: Long): Response<Unit> =
            cacheAppointmentDataSource.responseAppointment(appointmentId, responseId)

    /**
     * Enables/Disables the Notification from an [HermesAppointment].
     *
     * @param appointmentId identification for the [HermesAppointment].
     * @param warningId identification for the warning.
     * @param status to be applied in the warning.
     * @param onResult operation result.
     */
    override fun updateAppointmentWarningState(appointmentId: Long,
                                               warningId: Long, status: Boolean, onResult: (Response<Unit>) -> Unit) {
        // Same remote, then local, then cache order as responseAppointment. A remote failure
        // leaves local and cache unchanged.
        remoteAppointmentDataSource.updateAppointmentWarningState(appointmentId, warningId, status)
                .also { remoteResult ->
                    if(remoteResult is Response.Success) {
                        onResult(updateAppointmentNotificationStateForLocal(appointmentId, warningId, status))
                    } else {
                        onResult(remoteResult)
                    }
                }
    }

    private fun updateAppointmentNotificationStateForLocal(appointmentId: Long,
                                                           notificationId: Long, status: Boolean): Response<Unit> {
        return localAppointmentDataSource.updateAppointmentWarningState(appointmentId, notificationId, status)
                .let { response ->
                    if(response is Response.Success) {
                        updateAppointmentNotificationStateForCache(appointmentId, notificationId, status)
                    } else {
                        response
                    }
                }
    }

    private fun updateAppointmentNotificationStateForCache(appointmentId: Long,
                                                           notificationId: Long, status: Boolean): Response<Unit> =
            cacheAppointmentDataSource.updateAppointmentWarningState(appointmentId, notificationId, status)

    override fun getAppointmentDetail(appointmentId: Long, onResult:(Response<HermesAppointment>) -> Unit) {
        val response = cacheAppointmentDataSource.getAppointment(appointmentId)
        if(response is Response.Success) {
            onResult(response)
        } else {
            // The detail lookup falls back to local only. A local miss is reported as is, without
            // trying remote.
            getAppointmentDetailFromLocal(appointmentId, onResult)
        }
    }

    private fun getAppointmentDetailFromLocal(appointmentId: Long,
                                              onResult:(Response<HermesAppointment>) -> Unit = {}) {
        val response = localAppointmentDataSource.getAppointment(appointmentId)
        if(response is Response.Success) {
            saveDetailToCache(response.data).also {
                onResult(it)
            }
        } else {
            onResult(response)
        }
    }

    private fun saveDetailToCache(appointment: HermesAppointment):
            Response<HermesAppointment> = cacheAppointmentDataSource.saveAppointment(appointment)

    /**
     * Update the [HermesAppointment] with the ID [id] with the [status].
     *
     * @param id of the [HermesAppointment] to be updated.
     * @param status to be applied to the [HermesAppointment].
     * @param onResult operation result.
     */
    override fun updateAppointmentStatus(id: Long, status: String, onResult: (Response<Unit>) -> Unit) {
        // Same remote, then local, then cache order. Only the status string is passed on, with no
        // check on its value.
        remoteAppointmentDataSource.updateAppointmentStatus(id, status).also { remoteResponse ->
            if(remoteResponse is Response.Success) {
                onResult(updateAppointmentStatusInLocal(id, status))
            } else {
                onResult(remoteResponse)
            }
        }
    }

    private fun updateAppointmentStatusInLocal(id: Long, status: String): Response<Unit> {
        return localAppointmentDataSource.updateAppointmentStatus(id, status).let { localResponse ->
            if (localResponse is Response.Success) {
                cacheAppointmentDataSource.updateAppointmentStatus(id, status)
            } else {
                localResponse
            }
        }
    }
}
