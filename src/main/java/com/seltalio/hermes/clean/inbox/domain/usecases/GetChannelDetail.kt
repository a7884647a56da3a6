/*
 * Fetches one channel's details by forwarding a string identifier and the onResult callback to
 * InboxRepository.getChannelDetail; no result is built here.
 */
package com.seltalio.hermes.clean.inbox.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.inbox.data.repository.InboxRepository
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannel

class GetChannelDetail(
    private val inboxRepository: InboxRepository
) :
    UseCase<String, HermesChannel>() {

    /**
     * The bare String is the channel key and is passed on unchanged, so an empty value reaches the
     * repository as is.
     */
    override fun run(params: String, onResult: (Response<HermesChannel>) -> Unit) {
        return inboxRepository.getChannelDetail(params,onResult)
    }

}
