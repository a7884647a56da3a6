/*
 * Records a response to an appointment by unpacking Params into the repository call and reporting
 * completion through a Response of Unit with no payload.
 */
package com.seltalio.hermes.clean.appointments.domain.usecases

import com.seltalio.hermes.clean.appointments.data.repository.AppointmentsRepository
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase

class ResponseAppointment(private val repository: AppointmentsRepository) :
    UseCase<ResponseAppointment.Params, Unit>() {

    override fun run(params: Params, onResult: (Response<Unit>) -> Unit) = repository.responseAppointment(
            params.appointmentId,
            params.responseId,
            onResult
        )

    /**
     * Holding both Long ids in one data class fits the single-parameter UseCase signature.
     */
    data class Params(val appointmentId: Long, val responseId: Long)
}
