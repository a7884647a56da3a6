/*
 * Serves events through a cache, a local store and a remote source, falling back from cache to
 * local to remote and writing remote results into local and then cache. A plain read starts at the
 * cache, while a refresh goes straight to remote. A local hit is delivered, and then, if the
 * session data source says the EVENTS module should be updated, remote is fetched and the callback
 * runs a second time. Month, date and id lookups read stored data, registration goes only to
 * remote, and read-marking updates local before cache.
 */
package com.seltalio.hermes.clean.events.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.events.data.datasources.EventDataSource
import com.seltalio.hermes.clean.events.domain.model.HermesEvent
import com.seltalio.hermes.clean.session.data.datasources.Module
import com.seltalio.hermes.clean.session.data.datasources.SessionDataSource
import java.util.Date

class EventRepositoryWithSessionControl(
    private val sessionDataSource: SessionDataSource,
    private val cacheEventDataSource: EventDataSource,
    private val localEventDataSource: EventDataSource,
    private val remoteEventDataSource: EventDataSource
) :
    EventRepository {

    /**
     * With shouldRefresh true, cache and local are skipped entirely, so a remote failure reaches
     * the caller with no stored fallback.
     */
    override fun getEvents(shouldRefresh: Boolean, onResult: (Response<List<HermesEvent>>) -> Unit) {
        if (shouldRefresh) {
            getEventsFromRemote(onResult)
        } else {
            getEventsFromCache(onResult)
        }
    }

    private fun getEventsFromCache(onResult: (Response<List<HermesEvent>>) -> Unit = {}) {
        when (val allHermesEventsResponse = cacheEventDataSource.getEvents()) {
            is Response.Success -> {
                onResult(allHermesEventsResponse)
            }
            else -> {
                getEventsFromLocal(onResult)
            }
        }
    }

    private fun getEventsFromLocal(onResult: (Response<List<HermesEvent>>) -> Unit = {}) {
        when (val allHermesEventsResponse = localEventDataSource.getEvents()) {
            is Response.Success -> {
                // The caller gets the cache save's Response rather than the local data itself, and
                // the next line may call onResult again with remote results.
                onResult(saveEventsInCache(allHermesEventsResponse.data))
                updateEventsIfNewSession(onResult)
            }
            else -> {
                // A local miss falls through to remote, whose error, if any, is returned
                // unchanged.
                getEventsFromRemote(onResult)
            }
        }
    }

    private fun getEventsFromRemote(onResult: (Response<List<HermesEvent>>) -> Unit = {}) {
        // On success the caller receives the result of saving into local and cache, not the raw
        // remote response.
        when (val allHermesEventsResponse = remoteEventDataSource.getEvents()) {
            is Response.Success -> onResult(saveEventsInLocal(allHermesEventsResponse.data))
            else -> {
                onResult(allHermesEventsResponse)
            }
        }
    }

    private fun updateEventsIfNewSession(onResult: (Response<List<HermesEvent>>) -> Unit = {}) {
        if (sessionDataSource.shouldBeUpdated(Module.EVENTS)) {
            getEventsFromRemote(onResult)
        }
    }

    /**
     * The cache is written only after the local save succeeds; otherwise the local error is
     * returned and the cache is left as it was.
     */
    private fun saveEventsInLocal(events: List<HermesEvent>): Response<List<HermesEvent>> {
        val response = localEventDataSource.saveEvents(events)
        when (response) {
            is Response.Success -> return saveEventsInCache(events)
            else -> return response
        }
    }

    private fun saveEventsInCache(events: List<HermesEvent>) = cacheEventDataSource.saveEvents(events)



    /**
     * The loaded list is ignored: on success the grouping is read from the cache, and any error is
     * replaced by a fixed message. Because getEvents may call back twice, this callback can fire
     * twice too.
     */
    override fun getEventsByMonth(shouldRefresh: Boolean, onResult: (Response<Map<String, List<HermesEvent>>>) -> Unit) {
        getEvents(shouldRefresh) { response ->
            when (response) {
                is Response.Success -> onResult(cacheEventDataSource.getEventsByMonth())
                is Response.Error -> onResult(Response.Error("Unable to load HermesEvents from DataSource"))
            }
        }
    }

    override fun getEventsByDate(date: Date, onResult: (Response<List<HermesEvent>>) -> Unit) {
        // Reads only the cache, with no local or remote fallback.
        onResult(cacheEventDataSource.getEventsByDate(date))
    }

    override fun getEventDetail(id: Long, onResult: (Response<HermesEvent>) -> Unit) {
        val getEventResponse = cacheEventDataSource.getEventDetail(id)
        // A cache miss falls back to local only; remote is never asked for a detail.
        when (getEventResponse) {
            is Response.Success -> onResult(getEventResponse)
            else -> getEventDetailInLocal(id, onResult)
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
        // The cache is marked only after local succeeds, so a local failure leaves both unchanged.
        when (val setEventAsReadResponse = localEventDataSource.setEventAsRead(eventId)) {
            is Response.Success -> onResult(cacheEventDataSource.setEventAsRead(eventId))
            else -> onResult(setEventAsReadResponse)
        }
    }
}
