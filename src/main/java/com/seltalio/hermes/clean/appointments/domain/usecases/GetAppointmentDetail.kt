/*
 * Wraps the repository's appointment lookup as a UseCase keyed by a Long id.
 */
package com.seltalio.hermes.clean.appointments.domain.usecases

import com.seltalio.hermes.clean.appointments.data.repository.AppointmentsRepository
import com.seltalio.hermes.clean.appointments.domain.model.HermesAppointment
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase

class GetAppointmentDetail(private val repository: AppointmentsRepository) :
    UseCase<Long, HermesAppointment>() {

    /**
     * The id and callback pass through unchanged, so the repository alone decides when onResult
     * fires and what Response it carries.
     */
    override fun run(params: Long, onResult: (Response<HermesAppointment>) -> Unit) = repository.getAppointmentDetail(
        params,
        onResult
    )
}
