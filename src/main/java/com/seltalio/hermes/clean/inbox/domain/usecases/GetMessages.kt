/*
 * Loads the message list by forwarding a Boolean flag and onResult to InboxRepository.getMessages;
 * @JvmSuppressWildcards keeps List<HermesMessage> free of wildcards in the JVM signature.
 */
package com.seltalio.hermes.clean.inbox.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.inbox.data.repository.InboxRepository
import com.seltalio.hermes.clean.inbox.domain.model.HermesMessage

class GetMessages(
        private val inboxRepository: InboxRepository
):
    UseCase<Boolean, @JvmSuppressWildcards List<HermesMessage>>() {

    /**
     * Returns the repository call's Unit; the list only ever arrives through onResult.
     */
    override fun run(params: Boolean,
                     onResult: (Response<@JvmSuppressWildcards List<HermesMessage>>) -> Unit) {

        return inboxRepository.getMessages(params, onResult)
    }

}
