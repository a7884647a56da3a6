/*
 * Saves a Monitoring through WatchesRepository.saveWatchMonitoring; this class never inspects the
 * outcome, since the caller's onResult is handed over and invoked by the repository itself.
 */
package com.seltalio.icairos.watch.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.watch.data.repository.WatchesRepository
import com.seltalio.icairos.watch.domain.model.Monitoring

class SaveWatchMonitoring(
    private val repository: WatchesRepository
) : UseCase<Monitoring, Monitoring>() {

    override fun run(params: Monitoring, onResult: (Response<Monitoring>) -> Unit) {
        repository.saveWatchMonitoring(params, onResult)
    }

}
