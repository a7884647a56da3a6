/*
 * Saves a list of Long values for a watch id through WatchesRepository.saveWatchUses, unpacking
 * Params into two arguments and relaying the repository's Response.
 */
package com.seltalio.icairos.watch.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.watch.data.repository.WatchesRepository

class SaveWatchUses(
    private val repository: WatchesRepository
) : UseCase<SaveWatchUses.Params, List<Long>>() {

    override fun run(params: Params, onResult: (Response<List<Long>>) -> Unit) {
        repository.saveWatchUses(params.watchId, params.uses, onResult)
    }

    /**
     * Bundles both inputs because UseCase accepts a single params value.
     */
    data class Params(val watchId: String, val uses: List<Long>)

}
