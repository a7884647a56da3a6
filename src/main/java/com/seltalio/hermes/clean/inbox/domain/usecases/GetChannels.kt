/*
 * Lists channels by passing a Boolean flag, whose meaning the repository defines, and onResult
 * straight to InboxRepository.getChannels.
 */
package com.seltalio.hermes.clean.inbox.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.inbox.data.repository.InboxRepository
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannel

class GetChannels(
        private val inboxRepository: InboxRepository
):
    UseCase<Boolean, @JvmSuppressWildcards List<HermesChannel>>() {

    /**
     * params is that unnamed Boolean; unlike GetChannelMessages it is not wrapped in a Params
     * class.
     */
    override fun run(params: Boolean,
                     onResult: (Response<@JvmSuppressWildcards List<HermesChannel>>) -> Unit) {

        return inboxRepository.getChannels(params, onResult)
    }

}
