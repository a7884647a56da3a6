/*
 * Flags a message by numeric id through InboxRepository.messageMustBeShown; the Unit response
 * carries no data beyond the Response itself.
 */
package com.seltalio.hermes.clean.inbox.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.inbox.data.repository.InboxRepository

class MarkMessageAsMustBeShown(
        private val inboxRepository: InboxRepository
):
    UseCase<Long, Unit>() {

    /**
     * params is the message id.
     */
    override fun run(params: Long,
                     onResult: (Response<Unit>) -> Unit) {

        return inboxRepository.messageMustBeShown(params, onResult)
    }

}
