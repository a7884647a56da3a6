/*
 * Hands a Watch to WatchesRepository.saveWatch and relays the repository's Response<Watch> to the
 * caller through onResult, with no validation or changes applied in this class.
 */
package com.seltalio.icairos.watch.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.watch.data.repository.WatchesRepository
import com.seltalio.icairos.watch.domain.model.Watch

class SaveWatch(
    private val repository: WatchesRepository
) : UseCase<Watch, Watch>() {

    override fun run(params: Watch, onResult: (Response<Watch>) -> Unit) {
        repository.saveWatch(params, onResult)
    }

}
