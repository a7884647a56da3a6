/*
 * Declares the incidence data operations the app depends on; each one hands its outcome to an
 * onResult callback wrapped in Response instead of returning a value.
 */
package com.seltalio.hermes.clean.incidences.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncident
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProfile
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProvider

interface IncidencesRepository {

    /**
     * shouldRefresh is passed by the caller to ask for fresh data; every callback except the one
     * for synchronizeHermesIncidences defaults to a no-op, so callers may ignore the result.
     */
    fun getIncidences(shouldRefresh: Boolean, onResult: (Response<List<HermesIncident>>) -> Unit = {})

    fun getIncidenceProfiles(onResult: (Response<List<HermesIncidentProfile>>) -> Unit = {})

    fun getIncidenceProviders(onResult: (Response<List<HermesIncidentProvider>>) -> Unit = {})

    fun getIncidenceDetail(id: Long, onResult: (Response<HermesIncident>) -> Unit = {})

    fun sendIncidence(incidence: HermesIncident, onResult: (Response<Unit>) -> Unit = {})

    fun synchronizeHermesIncidences(onResult: (Response<List<String>>) -> Unit)

}
