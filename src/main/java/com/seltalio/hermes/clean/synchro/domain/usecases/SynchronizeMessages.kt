package com.seltalio.hermes.clean.synchro.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.inbox.data.repository.InboxRepository

/**
 * Fetches all the messages from the server.
 *
 * @constructor Creates a new instance of [SynchronizeMessages] with the [InboxRepository] to get /
 *              write [HermesMessage]s to.
 */
class SynchronizeMessages(private val inboxRepository: InboxRepository)
    : UseCase<Unit, List<String>>() {

    /**
     * Synchronizes the [HermesMessage]s.
     *
     * @param params     Currently no parameters needed for synchronizing.
     * @param onResult   The callback when creating is finished and handed over to the repository.
     */
    override fun run(params: Unit, onResult: (Response<List<String>>) -> Unit) {
        // The result is a list of strings, not HermesMessage objects. onResult is forwarded
        // unchanged, so any success or failure is reported as the repository gives it.
        inboxRepository.synchronizeMessages(onResult)
    }
}
