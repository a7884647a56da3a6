package com.seltalio.hermes.clean.inbox.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.inbox.data.repository.InboxRepositoryWithSessionControl
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannelMessage

/**
 * Depends on InboxRepositoryWithSessionControl, not InboxRepository, so swapping the dependency
 * needs a type that declares setChannelMessageAsRead.
 */
class SetChannelMessageAsRead(
        private val inboxRepository: InboxRepositoryWithSessionControl
):
    UseCase<Long, HermesChannelMessage>() {

    override fun run(params: Long,
                     onResult: (Response<HermesChannelMessage>) -> Unit) {

        return inboxRepository.setChannelMessageAsRead(params, onResult)

    }

}
