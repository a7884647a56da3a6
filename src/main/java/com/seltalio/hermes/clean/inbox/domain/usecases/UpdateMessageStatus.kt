/*
 * Changes a message's status: run splits Params into the numeric id and a status string and
 * forwards both with onResult to InboxRepository.updateMessageStatus, which answers with a String.
 */
package com.seltalio.hermes.clean.inbox.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.inbox.data.repository.InboxRepository

class UpdateMessageStatus(
    private val inboxRepository: InboxRepository
) :
    UseCase<UpdateMessageStatus.Params,
            String>() {

    override fun run(params: Params,
                     onResult: (Response<String>) -> Unit) {

        return inboxRepository.updateMessageStatus(
            params.id,
            params.status,
            onResult
        )

    }

    /**
     * status is free text; this class enforces no set of allowed values.
     */
    data class Params (val id: Long, val status: String)

}
