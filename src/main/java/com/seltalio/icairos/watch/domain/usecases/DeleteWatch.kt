/*
 * Deletes a watch by handing the given Watch and the caller's callback straight to the repository,
 * with no checks of its own.
 */
package com.seltalio.icairos.watch.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.watch.data.repository.WatchesRepository
import com.seltalio.icairos.watch.domain.model.Watch

class DeleteWatch(private val repository: WatchesRepository) : UseCase<Watch, Watch>() {

    override fun run(params: Watch, onResult: (Response<Watch>) -> Unit) {
        // The callback gets whatever Response the repository produces.
        repository.deleteWatch(params, onResult)
    }
}
