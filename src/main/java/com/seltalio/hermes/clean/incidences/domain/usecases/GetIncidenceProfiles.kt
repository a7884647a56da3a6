/*
 * Use case that loads the list of incident profiles; it takes no input, so the Unit parameter is
 * ignored.
 */
package com.seltalio.hermes.clean.incidences.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.incidences.data.repository.IncidencesRepository
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProfile

class GetIncidenceProfiles(private val repository: IncidencesRepository) : UseCase<Unit, List<HermesIncidentProfile>>() {
    override fun run(params: Unit, onResult: (Response<List<HermesIncidentProfile>>) -> Unit) {
        // The callback goes to the repository as is, and any error comes back inside the Response.
        repository.getIncidenceProfiles(onResult)
    }
}
