package com.seltalio.hermes.clean.events.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.events.data.repository.EventRepository

/**
 * Tries to subscribe the user to a specific event.
 *
 * @param params
 * The Pair of id and subscription url of the event that we want to subscribe.
 * @param onResult function used to return the [Response] of the resolution of the subscription.
 *
 * @return a [Response] with the Unit object that contains the result of the resolution of the subscription.
 */
class SubscribeEvent(private val repository: EventRepository) : UseCase<Pair<Long, String>, Unit>() {

    /**
     * The first value of the Pair is the event id and the second is the subscription url. Both are
     * handed to registerInEvent in that order.
     */
    override fun run(params: Pair<Long, String>, onResult: (result: Response<Unit>) -> Unit) = repository.registerInEvent(params.first, params.second, onResult)

}
