/*
 * Sets or clears a message's deleted state: Params carries the id and the isDeleted flag, which
 * run forwards to InboxRepository.setMessageAsDeleted, and a Boolean response arrives via
 * onResult.
 */
package com.seltalio.hermes.clean.inbox.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.inbox.data.repository.InboxRepository

class SetMessageAsDeleted(
        private val inboxRepository: InboxRepository
):
    UseCase<SetMessageAsDeleted.Params, Boolean>() {

    override fun run(params: Params,
                     onResult: (Response<Boolean>) -> Unit) {
        return inboxRepository.setMessageAsDeleted(params.id, params.isDeleted, onResult)
    }


    /**
     * isDeleted is passed through as given, so false reaches the repository just as true does.
     */
    data class Params(val id: Long, val isDeleted: Boolean)
}
