/*
 * Fetches a list of Long values for a string key from WatchesRepository, passing the caller's
 * onResult through so the repository answers it directly.
 */
package com.seltalio.icairos.watch.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.watch.data.repository.WatchesRepository

class LoadWatchUses(
    private val repository: WatchesRepository
) : UseCase<String, List<Long>>() {

    override fun run(params: String, onResult: (Response<List<Long>>) -> Unit) {
        repository.loadWatchUses(params, onResult)
    }

}
