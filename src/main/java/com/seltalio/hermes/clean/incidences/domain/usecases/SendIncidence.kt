/*
 * Use case that submits one incident through the repository and reports completion as a Response
 * carrying no value.
 */
package com.seltalio.hermes.clean.incidences.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.incidences.data.repository.IncidencesRepository
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncident

class SendIncidence(private val repository: IncidencesRepository) : UseCase<HermesIncident, Unit>() {
    override fun run(params: HermesIncident, onResult: (Response<Unit>) -> Unit) {
        // The incident object is handed over as is, without checks or copying.
        repository.sendIncidence(params, onResult)
    }
}
