/*
 * Sets a Boolean warning flag for one notification on an appointment by delegating to the
 * repository's updateAppointmentWarningState.
 */
package com.seltalio.hermes.clean.appointments.domain.usecases

import com.seltalio.hermes.clean.appointments.data.repository.AppointmentsRepository
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase

class UpdateAppointmentWarningStatus(private val repository: AppointmentsRepository) :
    UseCase<UpdateAppointmentWarningStatus.Params, Unit>() {

    /**
     * Both ids are Longs, so the order appointmentId then notificationId is not enforced by types;
     * swapping them would compile yet send the ids reversed.
     */
    override fun run(params: Params, onResult: (Response<Unit>) -> Unit) = repository.updateAppointmentWarningState(
            params.appointmentId,
            params.notificationId,
            params.status,
            onResult
        )

    data class Params(val appointmentId: Long, val notificationId: Long, val status: Boolean)
}
