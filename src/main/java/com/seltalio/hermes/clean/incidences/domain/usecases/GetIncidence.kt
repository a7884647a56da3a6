/*
 * Use case that fetches one incident: the Long id and the result callback pass straight to the
 * repository's detail lookup.
 */
package com.seltalio.hermes.clean.incidences.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.incidences.data.repository.IncidencesRepository
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncident

class GetIncidence(private val repository: IncidencesRepository) : UseCase<Long, HermesIncident>() {
    override fun run(params: Long, onResult: (Response<HermesIncident>) -> Unit) {
        // The callback is not invoked here, so the repository decides when it fires.
        repository.getIncidenceDetail(params, onResult)
    }
}
