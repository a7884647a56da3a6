/*
 * Creates a channel: run unpacks Params into a name and a content owner id and passes them, with
 * the caller's onResult callback, to InboxRepository, which alone delivers the HermesChannel
 * response.
 */
package com.seltalio.hermes.clean.inbox.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.inbox.data.repository.InboxRepository
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannel

class CreateChannel(
    private val inboxRepository: InboxRepository
) :
    UseCase<CreateChannel.Params,
            HermesChannel>() {

    override fun run(params: Params,
                     onResult: (Response<HermesChannel>) -> Unit) {

        return inboxRepository.createChannel(
            params.name,
            params.contentOwnerId,
            onResult
        )

    }

    /**
     * Groups both arguments because UseCase carries a single params value.
     */
    data class Params(val name: String,
                      val contentOwnerId: Long)

}
