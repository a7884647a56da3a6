package com.seltalio.hermes.clean.synchro.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.inbox.data.repository.InboxRepository
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannel

/**
 * Fetches all the channels from the server.
 *
 * @constructor Creates a new instance of [SynchronizeChannels] with the [InboxRepository] to get /
 *              write [HermesChannel]s to.
 */
class SynchronizeChannels(private val inboxRepository: InboxRepository)
    : UseCase<Unit, List<HermesChannel>>() {

    /**
     * Synchronizes the [HermesChannel]s.
     *
     * @param params     Currently no parameters needed for synchronizing.
     * @param onResult   The callback when creating is finished and handed over to the repository.
     */
    override fun run(params: Unit, onResult: (Response<List<HermesChannel>>) -> Unit) {
        // params is ignored and all channel fetching is left to the repository. onResult is
        // forwarded unchanged, so its success or failure reaches the caller as reported.
        inboxRepository.synchronizeChannels(onResult)
    }
}
