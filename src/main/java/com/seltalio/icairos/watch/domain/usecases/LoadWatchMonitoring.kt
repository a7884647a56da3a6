/*
 * Loads a Monitoring for a string key by handing it to WatchesRepository; the repository's
 * Response reaches the caller unchanged through the same onResult callback.
 */
package com.seltalio.icairos.watch.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.watch.data.repository.WatchesRepository
import com.seltalio.icairos.watch.domain.model.Monitoring

class LoadWatchMonitoring(
    private val repository: WatchesRepository
) : UseCase<String, Monitoring>() {

    override fun run(params: String, onResult: (Response<Monitoring>) -> Unit) {
        repository.loadWatchMonitoring(params, onResult)
    }

}
