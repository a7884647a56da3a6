/*
 * Marks a channel message as read by id via InboxRepository.setChannelMessageAsRead and delivers
 * the returned HermesChannelMessage through onResult.
 */
package com.seltalio.hermes.clean.inbox.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.inbox.data.repository.InboxRepository
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannelMessage

class SetChannelMessageAsRead(
        private val inboxRepository: InboxRepository
):
    UseCase<Long, HermesChannelMessage>() {

    /**
     * params is a Long id, whereas GetChannelMessages identifies channels by String.
     */
    override fun run(params: Long,
                     onResult: (Response<HermesChannelMessage>) -> Unit) {

        return inboxRepository.setChannelMessageAsRead(params, onResult)

    }

}
