package com.seltalio.hermes.clean.events.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.events.data.repository.EventRepository

/**
 * Tries to unsubscribe the user of a specific event.
 *
 * @param params
 * The Pair of id and unsubscription url of the event that we want to unsubscribe.
 * @param onResult function used to return the [Response] of the resolution of the unsubscription.
 *
 * @return a [Response] with the Unit object that contains the result of the resolution of the unsubscription.
 */
class UnsubscribeEvent(private val repository: EventRepository) : UseCase<Pair<Long, String>, Unit>() {

    /**
     * The first value of the Pair is the event id and the second is the unsubscription url. Both
     * are handed to unregisterOfEvent in that order.
     */
    override fun run(params: Pair<Long, String>, onResult: (result: Response<Unit>) -> Unit) = repository.unregisterOfEvent(params.first, params.second, onResult)

}
