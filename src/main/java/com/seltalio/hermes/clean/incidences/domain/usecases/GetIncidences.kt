/*
 * Use case that loads the list of incidents and forwards its Boolean parameter unchanged to the
 * repository query.
 */
package com.seltalio.hermes.clean.incidences.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.incidences.data.repository.IncidencesRepository
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncident

class GetIncidences(private val repository: IncidencesRepository) : UseCase<Boolean, List<HermesIncident>>() {
    override fun run(params: Boolean, onResult: (Response<List<HermesIncident>>) -> Unit) {
        // The flag's meaning lives in the repository; this class adds no filtering of its own.
        repository.getIncidences(params, onResult)
    }
}
