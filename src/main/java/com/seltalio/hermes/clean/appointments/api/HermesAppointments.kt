/*
 * Exposes appointment operations to callers as a facade over AppointmentsRepository. Each method
 * builds a new use-case object around the same injected repository and passes it the arguments
 * plus the result callback. No state is kept here besides the repository. Callbacks receive a
 * Response wrapper and default to doing nothing, so a caller can fire an update without handling
 * its outcome.
 */
package com.seltalio.hermes.clean.appointments.api

import android.content.Context
import com.seltalio.hermes.clean.appointments.data.repository.AppointmentsRepository
import com.seltalio.hermes.clean.appointments.domain.model.HermesAppointment
import com.seltalio.hermes.clean.appointments.domain.usecases.GetAppointmentDetail
import com.seltalio.hermes.clean.appointments.domain.usecases.GetAppointments
import com.seltalio.hermes.clean.appointments.domain.usecases.GetAppointmentsByDate
import com.seltalio.hermes.clean.appointments.domain.usecases.GetAppointmentsByMonth
import com.seltalio.hermes.clean.appointments.domain.usecases.ResponseAppointment
import com.seltalio.hermes.clean.appointments.domain.usecases.UpdateAppointmentStatus
import com.seltalio.hermes.clean.appointments.domain.usecases.UpdateAppointmentWarningStatus
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.di.KodeinInjection
import org.kodein.di.generic.instance
import java.util.Date

class HermesAppointments(context: Context) {

    /**
     * The repository is obtained from a Kodein container created with this instance's context.
     */
    private val appointmentsRepository: AppointmentsRepository by KodeinInjection(context).kodein.instance()

    /**
     * shouldRefresh is passed straight to GetAppointments, which decides what it changes.
     */
    fun getAppointments(shouldRefresh: Boolean = false, onResult: (Response<List<HermesAppointment>>) -> Unit = {}) {
        GetAppointments(appointmentsRepository).execute(shouldRefresh, onResult)
    }

    fun getAppointmentDetail(appointmentId: Long, onResult: (Response<HermesAppointment>) -> Unit = {}) {
        GetAppointmentDetail(appointmentsRepository).execute(appointmentId, onResult)
    }

    fun getAppointmentsByDate(date: Date, onResult: (Response<List<HermesAppointment>>) -> Unit = {}) {
        GetAppointmentsByDate(appointmentsRepository).execute(date, onResult)
    }

    /**
     * Unlike getAppointments, shouldRefresh has no default here, so callers must choose it;
     * results come grouped in a map keyed by String.
     */
    fun getAppointmentsByMonth(shouldRefresh: Boolean, onResult: (Response<Map<String, List<HermesAppointment>>>) -> Unit = {}) {
        GetAppointmentsByMonth(appointmentsRepository).execute(shouldRefresh, onResult)
    }

    fun updateAppointmentStatus(id: Long, status: String, onResult: (Response<Unit>) -> Unit = {}) {
        UpdateAppointmentStatus(appointmentsRepository)
            .execute(UpdateAppointmentStatus.Params(id, status), onResult)
    }

    fun updateAppointmentNotificationStatus(
        appointmentId: Long,
        warningId: Long,
        status: Boolean,
        onResult: (Response<Unit>) -> Unit = {}
    ) {

        // Params is positional (appointmentId, warningId, status), so swapping the two Long ids
        // still compiles.
        val params = UpdateAppointmentWarningStatus.Params(appointmentId, warningId, status)
        UpdateAppointmentWarningStatus(appointmentsRepository).execute(params, onResult)
    }

    fun responseAppointment(
        appointmentId: Long,
        responseId: Long,
        onResult: (Response<Unit>) -> Unit = {}
    ) {

        // The appointment id comes first and the response id second, both Long, so their order
        // must match Params.
        val params = ResponseAppointment.Params(appointmentId, responseId)
        ResponseAppointment(appointmentsRepository).execute(params, onResult)
    }
}
