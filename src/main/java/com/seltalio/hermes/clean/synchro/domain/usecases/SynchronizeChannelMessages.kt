package com.seltalio.hermes.clean.synchro.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.inbox.data.repository.InboxRepository
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannelMessage

/**
 * Fetches all the messages from the desired channel.
 *
 * @constructor Creates a new instance of [SynchronizeChannelMessages] with the [InboxRepository]
 *              to get / write [HermesChannelMessage]s to.
 */
class SynchronizeChannelMessages(private val inboxRepository: InboxRepository)
    : UseCase<Unit, List<HermesChannelMessage>>() {

    /**
     * Synchronizes the [HermesChannelMessage]s.
     *
     * @param params     Currently no parameters needed for synchronizing.
     * @param onResult   The callback when creating is finished and handed over to the repository.
     */
    override fun run(params: Unit, onResult: (Response<List<HermesChannelMessage>>) -> Unit) {
        // params is ignored and the repository picks the channel messages to fetch. onResult is
        // passed through unchanged, so any success or failure reaches the caller as reported.
        inboxRepository.synchronizeChannelMessages(onResult)
    }
}
