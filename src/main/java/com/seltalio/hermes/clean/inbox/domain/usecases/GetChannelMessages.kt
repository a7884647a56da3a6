/*
 * Loads the messages of one channel: run forwards the shouldRefresh flag, the channel id and
 * onResult to InboxRepository.getChannelMessages, so what the flag changes is decided by the
 * repository.
 */
package com.seltalio.hermes.clean.inbox.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.inbox.data.repository.InboxRepository
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannelMessage

class GetChannelMessages(
    private val inboxRepository: InboxRepository
) :
    UseCase<GetChannelMessages.Params,
            @JvmSuppressWildcards List<HermesChannelMessage>>() {

    override fun run(params: Params,
                      onResult: (Response<@JvmSuppressWildcards List<HermesChannelMessage>>) -> Unit) {

        return inboxRepository.getChannelMessages(
            params.shouldRefresh,
            params.channelId,
            onResult
        )

    }

    data class Params (val shouldRefresh: Boolean, val channelId: String)

}
