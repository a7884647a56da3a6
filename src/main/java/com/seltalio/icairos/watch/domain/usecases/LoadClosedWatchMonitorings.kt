/*
 * Loads the closed monitorings for one watch by passing the String parameter and the callback to
 * the repository.
 */
package com.seltalio.icairos.watch.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.watch.data.repository.WatchesRepository
import com.seltalio.icairos.watch.domain.model.Monitoring

class LoadClosedWatchMonitorings(private val repository: WatchesRepository) : UseCase<String, List<Monitoring>>() {

    override fun run(params: String, onResult: (Response<List<Monitoring>>) -> Unit) {
        // The string goes through as the caller gave it; nothing checks it here.
        repository.loadClosedWatchMonitorings(params, onResult)
    }
}
