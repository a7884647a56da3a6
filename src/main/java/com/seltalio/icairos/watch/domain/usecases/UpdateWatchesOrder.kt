/*
 * Passes a list of watches to WatchesRepository.updateWatchesOrder unchanged, so the list's
 * element order is what the repository receives; its Response<List<Watch>> returns through
 * onResult.
 */
package com.seltalio.icairos.watch.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.watch.data.repository.WatchesRepository
import com.seltalio.icairos.watch.domain.model.Watch

class UpdateWatchesOrder(
    private val repository: WatchesRepository
) : UseCase<List<Watch>, List<Watch>>() {

    override fun run(params: List<Watch>, onResult: (Response<List<Watch>>) -> Unit) {
        repository.updateWatchesOrder(params, onResult)
    }

}
