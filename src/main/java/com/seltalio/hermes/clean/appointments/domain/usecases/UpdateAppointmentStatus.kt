/*
 * Changes an appointment's status by splitting Params into the id and the status String that the
 * repository expects.
 */
package com.seltalio.hermes.clean.appointments.domain.usecases

import com.seltalio.hermes.clean.appointments.data.repository.AppointmentsRepository
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase

class UpdateAppointmentStatus(private val repository: AppointmentsRepository) :
    UseCase<UpdateAppointmentStatus.Params, Unit>() {

    override fun run(params: Params, onResult: (Response<Unit>) -> Unit) = repository.updateAppointmentStatus(
            params.id,
            params.status,
            onResult
        )

    /**
     * The status is a free String and is not checked here, so a value the repository rejects shows
     * up only through onResult.
     */
    data class Params(val id: Long, val status: String)
}
