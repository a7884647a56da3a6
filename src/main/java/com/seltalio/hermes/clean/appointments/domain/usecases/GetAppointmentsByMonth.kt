/*
 * Fetches appointments as a map from String keys to lists, as a UseCase driven by a Boolean flag.
 */
package com.seltalio.hermes.clean.appointments.domain.usecases

import com.seltalio.hermes.clean.appointments.data.repository.AppointmentsRepository
import com.seltalio.hermes.clean.appointments.domain.model.HermesAppointment
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase

class GetAppointmentsByMonth(private val repository: AppointmentsRepository) :
    UseCase<Boolean, Map<String, List<HermesAppointment>>>() {

    /**
     * No grouping or key building happens here; the flag and callback go straight to
     * getAppointmentsByMonth, which shapes the map.
     */
    override fun run(params: Boolean, onResult: (Response<Map<String, List<HermesAppointment>>>) -> Unit) = repository.getAppointmentsByMonth(
            params,
            onResult
        )
}
