/*
 * Use case that loads the list of incident providers; its Unit parameter carries nothing and is
 * never read.
 */
package com.seltalio.hermes.clean.incidences.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.incidences.data.repository.IncidencesRepository
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProvider

class GetIncidenceProviders(private val repository: IncidencesRepository) : UseCase<Unit, List<HermesIncidentProvider>>() {
    override fun run(params: Unit, onResult: (Response<List<HermesIncidentProvider>>) -> Unit) {
        // Only the callback is passed on, since the repository call takes no arguments.
        repository.getIncidenceProviders(onResult)
    }
}
