/*
 * Loads the watches for a WatchType via WatchesRepository.loadWatchesBy. No filtering or sorting
 * happens here, so the caller receives the repository's list in its order and content.
 */
package com.seltalio.icairos.watch.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.watch.data.repository.WatchesRepository
import com.seltalio.icairos.watch.domain.model.Watch
import com.seltalio.icairos.watch.domain.model.WatchType

class LoadWatches(
    private val repository: WatchesRepository
) : UseCase<WatchType, List<Watch>>() {

    override fun run(params: WatchType, onResult: (Response<List<Watch>>) -> Unit) {
        repository.loadWatchesBy(params, onResult)
    }

}
