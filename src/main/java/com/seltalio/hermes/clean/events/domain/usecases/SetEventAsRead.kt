package com.seltalio.hermes.clean.events.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.events.data.repository.EventRepository

/**
 * Tries to mark as read a specific event.
 *
 * @param params
 * The id of the event that we want to get marked as read.
 *
 * @return a [Response] with a boolean that tells if the event has been set as read or not.
 */
class SetEventAsRead(private val repository: EventRepository) : UseCase<Long, Boolean>() {

    /**
     * Only the repository is asked to mark the event. Nothing here sets isRead on a HermesEvent
     * already held by the caller.
     */
    override fun run(params: Long, onResult: (result: Response<Boolean>) -> Unit) = repository.setEventAsRead(params, onResult)

}
