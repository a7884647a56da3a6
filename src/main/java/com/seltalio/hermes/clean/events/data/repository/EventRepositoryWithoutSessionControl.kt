package com.seltalio.hermes.clean.events.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.events.data.datasources.EventDataSource
import com.seltalio.hermes.clean.events.domain.model.HermesEvent
import java.util.Date

/**
 * Repository (without session control check) in charge of managing and coordinating the requests to @EventDataSource objects, delivering always the best response.
 */
class EventRepositoryWithoutSessionControl(
        private val cacheEventDataSource: EventDataSource,
        private val localEventDataSource: EventDataSource,
        private val remoteEventDataSource: EventDataSource
) : EventRepository {

    /**
     * Get all the available events
     * @param shouldRefresh: If true, the information will be forcedly updated
     * @param onResult: Receives a list of events wrapped in a Response object
     */
    override fun getEvents(shouldRefresh: Boolean, onResult: (Response<List<HermesEvent>>) -> Unit) {
        when (shouldRefresh) {
            true -> getEventsFromRemote(onResult)
            false -> {
                // Tries cache, then local, then remote, stopping at the first success. onResult
                // gets the answer from whichever source succeeded.
                getEventsFromCache(onResult)
                // Refresh remote with a no-op callback, so the caller gets only the answer from
                // the line above. A successful fetch still writes local and cache, so later reads
                // see the new data.
                getEventsFromRemote() // IMPORTANT: Don't fire success response, it must load from cached one
            }
        }
    }

    private fun getEventsFromCache(onResult: (Response<List<HermesEvent>>) -> Unit = {}) {
        when (val eventsFromCache = cacheEventDataSource.getEvents()) {
            is Response.Success -> onResult(eventsFromCache)
            is Response.Error -> getEventsFromLocal(onResult)
        }
    }

    /**
     * A local hit is copied into the cache, and the caller receives the result of that save, not
     * the read itself.
     */
    private fun getEventsFromLocal(onResult: (Response<List<HermesEvent>>) -> Unit = {}) {
        when (val eventsFromLocal = localEventDataSource.getEvents()) {
            is Response.Success -> {
                // Save into cache and deliver the result of the save
                onResult(saveEventsInCache(eventsFromLocal.data))
            }
            is Response.Error -> getEventsFromRemote(onResult) // Follow only if it fails
        }
    }

    private fun getEventsFromRemote(onResult: (Response<List<HermesEvent>>) -> Unit = {}) {
        when (val eventsFromRemote = remoteEventDataSource.getEvents()) {
            is Response.Success -> {
                // Save into local and cache and deliver the result of the save
                onResult(saveEventsInLocal(eventsFromRemote.data))
            }
            is Response.Error -> onResult(eventsFromRemote)
        }
    }

    /**
     * Local is written before cache. If the local save fails, the cache is left untouched and the
     * local error is returned.
     */
    private fun saveEventsInLocal(events: List<HermesEvent>): Response<List<HermesEvent>> {
        return when (val saveInLocal = localEventDataSource.saveEvents(events)) {
            is Response.Success -> saveEventsInCache(events)
            is Response.Error -> saveInLocal // Return the error result at the end
        }
    }

    private fun saveEventsInCache(events: List<HermesEvent>): Response<List<HermesEvent>> {
        val saveInCache = cacheEventDataSource.saveEvents(events)
        return saveInCache // Return the result at the end
    }

    /**
     * Get all the available events grouped by month and year
     * @param shouldRefresh
     * @param onResult: Receives the events grouped by month and year key wrapped in a Response object
     */
    override fun getEventsByMonth(shouldRefresh: Boolean, onResult: (Response<Map<String, List<HermesEvent>>>) -> Unit) {
        // The data in a successful response is ignored; the grouped map is read from the cache,
        // which relies on getEvents having just filled it.
        getEvents(shouldRefresh) { response ->
            when (response) {
                is Response.Success ->
                    onResult(cacheEventDataSource.getEventsByMonth())
                is Response.Error -> onResult(Response.Error("Unable to load HermesEvents from DataSource"))
            }
        }
    }

    /**
     * Get all the available events for a date
     * @param date
     * @param onResult: Receives the events of the date wrapped in a Response object
     */
    override fun getEventsByDate(date: Date, onResult: (Response<List<HermesEvent>>) -> Unit) {
        // Reads the cache only; there is no fallback to local or remote.
        onResult(cacheEventDataSource.getEventsByDate(date))
    }

    /**
     * Get event detail. The data is retrieved from cache first and from local if the cache fails.
     *
     * @param onResult: Receives the information of the event or an error response
     */
    override fun getEventDetail(id: Long, onResult: (Response<HermesEvent>) -> Unit) {
        // On a cache miss, the local result is delivered as is, whether success or error.
        when (val eventFromCache = cacheEventDataSource.getEventDetail(id)) {
            is Response.Success -> onResult(eventFromCache)
            is Response.Error -> getEventDetailInLocal(id, onResult)
        }
    }

    private fun getEventDetailInLocal(id: Long, onResult: (Response<HermesEvent>) -> Unit = {}) {
        onResult(localEventDataSource.getEventDetail(id))
    }

    override fun registerInEvent(eventId: Long, contentOwnerToken: String, onResult: (Response<Unit>) -> Unit) {
        onResult(remoteEventDataSource.registerEvent(eventId, contentOwnerToken))
    }

    override fun unregisterOfEvent(eventId: Long, contentOwnerToken: String, onResult: (Response<Unit>) -> Unit) {
        onResult(remoteEventDataSource.unRegisterEvent(eventId, contentOwnerToken))
    }

    override fun setEventAsRead(eventId: Long, onResult: (Response<Boolean>) -> Unit) {
        // UPDATE Local data sources with read state for event
        when (val setEventAsReadInLocal = localEventDataSource.setEventAsRead(eventId)) {
            is Response.Success -> {
                // The cache is updated only after local succeeds, and its result is the one
                // delivered.
                onResult(cacheEventDataSource.setEventAsRead(eventId))
            }
            is Response.Error -> onResult(setEventAsReadInLocal)
        }
    }
}
