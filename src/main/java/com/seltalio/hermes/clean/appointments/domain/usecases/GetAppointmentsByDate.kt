/*
 * Lists the appointments for a given java.util.Date by delegating to the repository.
 */
package com.seltalio.hermes.clean.appointments.domain.usecases

import com.seltalio.hermes.clean.appointments.data.repository.AppointmentsRepository
import com.seltalio.hermes.clean.appointments.domain.model.HermesAppointment
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import java.util.Date

class GetAppointmentsByDate(private val repository: AppointmentsRepository) :
    UseCase<Date, List<HermesAppointment>>() {

    /**
     * The Date is forwarded as given, time-of-day part included, so how it is matched against
     * appointments is left to the repository.
     */
    override fun run(params: Date, onResult: (Response<List<HermesAppointment>>) -> Unit) = repository.getAppointmentsByDate(
        params,
        onResult
    )
}
