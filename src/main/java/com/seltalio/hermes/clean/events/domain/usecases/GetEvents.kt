package com.seltalio.hermes.clean.events.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.events.data.repository.EventRepository
import com.seltalio.hermes.clean.events.domain.model.HermesEvent

/**
 * Tries to get the list of all Events that the user can see.
 *
 * @param params
 * Flag handed to the repository telling whether the list has to be updated.
 *
 * @return a [Response] with the list of the [HermesEvent] that can be seen by the user.
 */
class GetEvents(private val repository: EventRepository) : UseCase<Boolean, List<HermesEvent>>() {

    /**
     * The flag is passed on untouched, so its effect on refreshing is decided by the repository.
     * The result reaches the caller only through onResult.
     */
    override fun run(params: Boolean, onResult: (result: Response<List<HermesEvent>>) -> Unit) = repository.getEvents(params, onResult)

}
