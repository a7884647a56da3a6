/*
 * Loads one Watch by its String parameter and hands the callback through, so the repository's
 * Response reaches the caller directly.
 */
package com.seltalio.icairos.watch.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.watch.data.repository.WatchesRepository
import com.seltalio.icairos.watch.domain.model.Watch

class LoadWatchDetail(private val repository: WatchesRepository) : UseCase<String, Watch>() {

    override fun run(params: String, onResult: (Response<Watch>) -> Unit) {
        repository.loadWatchDetail(params, onResult)
    }
}
