/*
 * Looks up a single message by numeric id, delegating to the Long overload of
 * InboxRepository.getMessageDetail with the caller's onResult.
 */
package com.seltalio.hermes.clean.inbox.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.inbox.data.repository.InboxRepository
import com.seltalio.hermes.clean.inbox.domain.model.HermesMessage

class GetMessageDetailById(
        private val inboxRepository: InboxRepository
):
    UseCase<Long, HermesMessage>() {

    /**
     * The Long type of params is what selects the id overload rather than the String one used by
     * GetMessageDetailByUUID.
     */
    override fun run(params: Long,
                     onResult: (Response<HermesMessage>) -> Unit) {

        return inboxRepository.getMessageDetail(params, onResult)
    }

}
