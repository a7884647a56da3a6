/*
 * Sends a channel message: the full HermesChannelMessage is passed to
 * InboxRepository.sendChannelMessage and a HermesChannelMessage comes back through onResult.
 */
package com.seltalio.hermes.clean.inbox.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.inbox.data.repository.InboxRepository
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannelMessage

class SendChannelMessage(
        private val inboxRepository: InboxRepository
) :
        UseCase<HermesChannelMessage, HermesChannelMessage>() {

    /**
     * The whole message object is the input, so callers build it completely before calling run.
     */
    override fun run(params: HermesChannelMessage,
                     onResult: (Response<HermesChannelMessage>) -> Unit) {

        return inboxRepository.sendChannelMessage(params, onResult)

    }

}
