package com.seltalio.hermes.clean.events.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.events.data.repository.EventRepository
import com.seltalio.hermes.clean.events.domain.model.HermesEvent

/**
 * Tries to get the list of all Events that the user can see grouped by months.
 *
 * @param params
 * Flag handed to the repository telling whether the list has to be updated.
 *
 * @return a [Response] with the [HermesEvent] lists that can be seen by the user, keyed by month.
 */
class GetEventsByMonth(private val repository: EventRepository) : UseCase<Boolean, Map<String, List<HermesEvent>>>() {

    /**
     * The String keys of the map come from the repository as they are. This class neither builds,
     * orders nor parses them before onResult receives them.
     */
    override fun run(params: Boolean, onResult: (result: Response<Map<String, List<HermesEvent>>>) -> Unit) = repository.getEventsByMonth(params, onResult)

}
