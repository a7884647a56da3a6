/*
 * Sets the contract shared by the cache, local and remote event sources, giving every method a
 * default body that returns Response.Error with one of the companion's messages. An implementation
 * overrides only what it supports, and anything else reports failure instead of throwing. Callers
 * must check for Response.Error on every call. The shared constants make a failure reason read the
 * same whichever source produced it.
 */
package com.seltalio.hermes.clean.events.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.events.domain.model.HermesEvent
import java.util.Date

interface EventDataSource {
    companion object {
        const val ERROR_LOADING_EVENTS = "Unable to load HermesEvents from DataSource"
        const val ERROR_SAVING_EVENTS = "Unable to save HermesEvents from DataSource"
        const val ERROR_UPLOADING_EVENTS = "Unable to uploading HermesEvents"
        const val ERROR_DELETING_EVENTS = "Unable to deleting HermesEvents"
        const val ERROR_REGISTER_IN_EVENT = "Unable to register to this HermesEvent"
        const val ERROR_UNREGISTER_OF_EVENT = "Unable to unregister of this HermesEvent"
    }

    /**
     * Overrides inherit this default, because Kotlin forbids redeclaring it, so registerEvent(id)
     * compiles against any implementation.
     */
    fun registerEvent(eventId: Long, contentOwnerToken: String = ""): Response<Unit> {
        return Response.Error(ERROR_REGISTER_IN_EVENT)
    }

    fun unRegisterEvent(eventId: Long, contentOwnerToken: String): Response<Unit> {
        return Response.Error(ERROR_UNREGISTER_OF_EVENT)
    }

    fun getEvents(): Response<List<HermesEvent>> {
        return Response.Error(ERROR_LOADING_EVENTS)
    }

    fun getEventDetail(id: Long): Response<HermesEvent> {
        return Response.Error(ERROR_LOADING_EVENTS)
    }

    fun getEventsByMonth(): Response<Map<String, List<HermesEvent>>> {
        return Response.Error(ERROR_LOADING_EVENTS)
    }

    fun getEventsByDate(date: Date): Response<List<HermesEvent>> {
        return Response.Error(ERROR_LOADING_EVENTS)
    }

    fun saveEvents(events: List<HermesEvent>): Response<List<HermesEvent>> {
        return Response.Error(ERROR_SAVING_EVENTS)
    }

    fun deleteAllEvents(): Response<Unit> {
        return Response.Error(ERROR_DELETING_EVENTS)
    }

    /**
     * All three implementations reuse ERROR_UPLOADING_EVENTS when an event cannot be marked as
     * read.
     */
    fun setEventAsRead(eventId: Long): Response<Boolean> {
        return Response.Error(ERROR_UPLOADING_EVENTS)
    }
}
