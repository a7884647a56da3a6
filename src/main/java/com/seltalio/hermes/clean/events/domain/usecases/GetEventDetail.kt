package com.seltalio.hermes.clean.events.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.events.data.repository.EventRepository
import com.seltalio.hermes.clean.events.domain.model.HermesEvent

/**
 * Tries to get the information of a specific event.
 *
 * @param params
 * The id of the event that we want to get.
 *
 * @return a [Response] with the HermesEvent object that match with the id.
 */
class GetEventDetail(private val repository: EventRepository) : UseCase<Long, HermesEvent>() {

    /**
     * The id goes to the repository unchanged. Nothing here rejects -1, the default id of
     * HermesEvent, or any other negative value.
     */
    override fun run(params: Long, onResult: (result: Response<HermesEvent>) -> Unit) = repository.getEventDetail(params, onResult)

}
