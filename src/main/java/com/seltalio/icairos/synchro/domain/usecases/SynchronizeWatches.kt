/*
 * Exposes the repository's synchronization of pending watches as a use case that takes no input
 * and reports only success or error.
 */
package com.seltalio.icairos.synchro.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.watch.data.repository.WatchesRepository

class SynchronizeWatches constructor(private val repository: WatchesRepository) :
    UseCase<Unit, Unit>() {

    override fun run(params: Unit, onResult: (Response<Unit>) -> Unit) {
        // The repository reports completion directly through the caller's callback.
        repository.synchronizePendingWatches(onResult)
    }
}
