/*
 * Removes one monitoring from a watch by unpacking the two ids in Params and passing them, with
 * the callback, to the repository.
 */
package com.seltalio.icairos.watch.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.watch.data.repository.WatchesRepository

class DeleteWatchMonitoring(private val repository: WatchesRepository) : UseCase<DeleteWatchMonitoring.Params, Unit>() {

    override fun run(params: Params, onResult: (Response<Unit>) -> Unit) {
        repository.deleteWatchMonitoring(params.watchId, params.monitoringId, onResult)
    }

    /**
     * Both ids are plain Strings, so swapping them still compiles; watchId must come first.
     */
    data class Params(val watchId: String, val monitoringId: String)
}
