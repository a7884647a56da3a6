/*
 * Serves events from the app database through eventsDao and uses the session source for per-module
 * bookkeeping after a save. saveEvents is the main path. It copies stored read flags onto incoming
 * events, writes them, marks everything read on the module's first run, records the last received
 * id, and returns a fresh full load through getEvents. Month and date grouping, deletion and
 * registration always return errors.
 */
package com.seltalio.hermes.clean.events.data.datasources

import com.seltalio.hermes.clean.base.data.local.AppDatabase
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.events.domain.model.HermesEvent
import com.seltalio.hermes.clean.session.data.datasources.Module
import com.seltalio.hermes.clean.session.data.datasources.SessionDataSource
import java.util.Date

class LocalEventDataSource(
    private val database: AppDatabase,
    private val sessionDataSource: SessionDataSource
) : EventDataSource {

    override fun registerEvent(eventId: Long, contentOwnerToken: String): Response<Unit> {
        return Response.Error(EventDataSource.ERROR_REGISTER_IN_EVENT)
    }

    override fun unRegisterEvent(eventId: Long, contentOwnerToken: String): Response<Unit> {
        return Response.Error(EventDataSource.ERROR_UNREGISTER_OF_EVENT)
    }

    override fun getEvents(): Response<List<HermesEvent>> {
        val events = database.eventsDao().loadEvents()
        // A null list and an empty table are both reported as a load failure.
        return if (events == null || events.isEmpty()) {
            Response.Error(EventDataSource.ERROR_LOADING_EVENTS)
        } else {
            Response.Success(events)
        }
    }

    override fun getEventDetail(id: Long): Response<HermesEvent> {
        val event = database.eventsDao().loadEventDetail(id)
        return if (event == null) {
            Response.Error(EventDataSource.ERROR_LOADING_EVENTS)
        } else {
            Response.Success(event)
        }
    }

    override fun getEventsByMonth(): Response<Map<String, List<HermesEvent>>> {
        return Response.Error(EventDataSource.ERROR_LOADING_EVENTS)
    }

    override fun getEventsByDate(date: Date): Response<List<HermesEvent>> {
        return Response.Error(EventDataSource.ERROR_LOADING_EVENTS)
    }

    override fun saveEvents(events: List<HermesEvent>): Response<List<HermesEvent>> {
        // Keep the read state of events that are already stored
        events.forEach {
            // Each incoming event costs one lookup. Without this copy, the incoming isRead value
            // would be written as is.
            val savedEvent = database.eventsDao().loadEventDetail(it.id)
            if (savedEvent != null) {
                it.isRead = savedEvent.isRead
            }
        }
        // Only a non-empty result from saveItems counts as saved.
        val saved = database.eventsDao().saveItems(events).isNotEmpty()
        return if (saved) {
            // Order matters here. The first-time check runs after the write so the rows just saved
            // are marked read too, and the caller gets the full stored list from getEvents, not
            // just the input.
            setAllEventsAsReadIfFirstTime()
            updateLasReceivedEventId()
            getEvents()
        } else {
            Response.Error(EventDataSource.ERROR_SAVING_EVENTS)
        }
    }

    private fun updateLasReceivedEventId() {
        // The id is read from the database after the write, so the session reflects the rows just
        // saved.
        sessionDataSource.setLastReceivedId(
            Module.EVENTS,
            database.eventsDao().getLastReceivedEventId()
        )
    }

    private fun setAllEventsAsReadIfFirstTime() {
        if (sessionDataSource.isFirstTime(Module.EVENTS)) {
            database.eventsDao().setAllEventsAsRead()
        }
    }

    override fun deleteAllEvents(): Response<Unit> {
        return Response.Error(EventDataSource.ERROR_DELETING_EVENTS)
    }

    override fun setEventAsRead(eventId: Long): Response<Boolean> {
        // A positive return counts as success. Zero means no row was updated, for example an
        // unknown id.
        return if (database.eventsDao().setEventAsRead(eventId) > 0) {
            Response.Success(true)
        } else {
            Response.Error(EventDataSource.ERROR_UPLOADING_EVENTS)
        }
    }
}
