package com.seltalio.hermes.clean.events.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.events.data.repository.EventRepository
import com.seltalio.hermes.clean.events.domain.model.HermesEvent
import java.util.Date

/**
 * Tries to get the list of all Events that the user can see on a specified date.
 *
 * @param params
 * The date in which we want to get the list of events.
 *
 * @return a [Response] with the list of the [HermesEvent] that can be seen by the user on a specified date.
 */
class GetEventsByDate(private val repository: EventRepository) : UseCase<Date, List<HermesEvent>>() {

    /**
     * The date is passed as it is, time of day included. Nothing here trims it to the start of the
     * day before the repository uses it.
     */
    override fun run(params: Date, onResult: (result: Response<List<HermesEvent>>) -> Unit) = repository.getEventsByDate(params, onResult)

}
