/*
 * Loads monitoring results as a map from each MonitoringResult to its watches; it takes no input,
 * so callers pass Unit.
 */
package com.seltalio.icairos.watch.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.watch.data.repository.WatchesRepository
import com.seltalio.icairos.watch.domain.model.MonitoringResult
import com.seltalio.icairos.watch.domain.model.Watch

class LoadMonitorings(private val repository: WatchesRepository) : UseCase<Unit, Map<MonitoringResult, List<Watch>>>() {

    override fun run(params: Unit, onResult: (Response<Map<MonitoringResult, List<Watch>>>) -> Unit) {
        // The Unit params is ignored, and only the callback goes to the repository.
        repository.loadMonitorings(onResult)
    }
}
