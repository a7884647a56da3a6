/*
 * Looks up a single message by a string UUID, calling the String overload of
 * InboxRepository.getMessageDetail and leaving delivery of the HermesMessage to onResult.
 */
package com.seltalio.hermes.clean.inbox.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.inbox.data.repository.InboxRepository
import com.seltalio.hermes.clean.inbox.domain.model.HermesMessage

class GetMessageDetailByUUID(
    private val inboxRepository: InboxRepository
) :
    UseCase<String,
            HermesMessage>() {

    /**
     * No format check happens here; whatever string arrives is forwarded.
     */
    override fun run(params: String,
                     onResult: (Response<HermesMessage>) -> Unit) {

        return inboxRepository.getMessageDetail(
            params,
            onResult
        )

    }

}
