package com.seltalio.hermes.clean.synchro.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.incidences.data.repository.IncidencesRepository

/**
 * Use case that leaves HermesIncidence synchronization to IncidencesRepository and reports a list
 * of strings.
 */
class SynchronizeIncidences(private val repository: IncidencesRepository) : UseCase<Unit, List<String>>() {
    /**
     * Synchronizes the [HermesIncidence]s.
     *
     * @param params   Currently no parameters needed for synchronizing.
     * @param onResult The callback when creating is finished and handed over to the repository.
     */
    override fun run(params: Unit, onResult: (Response<List<String>>) -> Unit) {
        // onResult is forwarded unchanged; params is ignored.
        this.repository.synchronizeHermesIncidences(onResult)
    }
}
