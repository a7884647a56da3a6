/*
 * Exposes the repository's appointment list query as a UseCase whose only input is a Boolean flag.
 */
package com.seltalio.hermes.clean.appointments.domain.usecases

import com.seltalio.hermes.clean.appointments.data.repository.AppointmentsRepository
import com.seltalio.hermes.clean.appointments.domain.model.HermesAppointment
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase

class GetAppointments(private val repository: AppointmentsRepository) :
    UseCase<Boolean, List<HermesAppointment>>() {

    /**
     * The Boolean is never read here; it and the callback go to the repository as given, and
     * results arrive only through onResult.
     */
    override fun run(params: Boolean, onResult: (Response<List<HermesAppointment>>) -> Unit) = repository.getAppointments(
        params,
        onResult
    )
}
