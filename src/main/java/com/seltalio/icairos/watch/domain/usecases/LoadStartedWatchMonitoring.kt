/*
 * Loads the started monitoring of one watch as a single Monitoring by passing the String parameter
 * and the callback to the repository.
 */
package com.seltalio.icairos.watch.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.watch.data.repository.WatchesRepository
import com.seltalio.icairos.watch.domain.model.Monitoring

class LoadStartedWatchMonitoring(private val repository: WatchesRepository) : UseCase<String, Monitoring>() {

    override fun run(params: String, onResult: (Response<Monitoring>) -> Unit) {
        // This gives one Monitoring, where LoadClosedWatchMonitorings gives a list.
        repository.loadStartedWatchMonitoring(params, onResult)
    }
}
