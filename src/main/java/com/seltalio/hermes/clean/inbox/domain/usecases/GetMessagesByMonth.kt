/*
 * Fetches messages grouped into a map whose String keys each hold a List<HermesMessage>, by
 * handing the Boolean flag and onResult to InboxRepository.getMessagesByMonth.
 */
package com.seltalio.hermes.clean.inbox.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.inbox.data.repository.InboxRepository
import com.seltalio.hermes.clean.inbox.domain.model.HermesMessage

class GetMessagesByMonth(
        private val repository: InboxRepository
) :
        UseCase<Boolean, @JvmSuppressWildcards Map<String, List<HermesMessage>>>() {
    /**
     * The map's keys and grouping are set by the repository; this class does not touch them.
     */
    override fun run(params: Boolean, onResult: (Response<@JvmSuppressWildcards Map<String, List<HermesMessage>>>) -> Unit) {
        return repository.getMessagesByMonth(params, onResult)
    }

}
