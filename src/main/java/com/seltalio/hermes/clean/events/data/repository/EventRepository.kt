/*
 * Callback-based contract for event data, where each operation reports its outcome as a Response
 * passed to onResult. onResult defaults to a no-op, so callers may ignore the result.
 */
package com.seltalio.hermes.clean.events.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.events.domain.model.HermesEvent
import java.util.Date

interface EventRepository {

    fun getEvents(shouldRefresh: Boolean, onResult: (Response<List<HermesEvent>>) -> Unit = {})

    fun getEventsByDate(date: Date, onResult: (Response<List<HermesEvent>>) -> Unit = {})

    /**
     * Like getEvents, but the events come back grouped in a map under String keys.
     */
    fun getEventsByMonth(shouldRefresh: Boolean, onResult: (Response<Map<String, List<HermesEvent>>>) -> Unit = {})

    fun getEventDetail(id: Long, onResult: (Response<HermesEvent>) -> Unit = {})

    /**
     * Callers pass only the event id and owner token, because user and app tokens are not
     * parameters here as they are in EventService.
     */
    fun registerInEvent(eventId: Long, contentOwnerToken: String, onResult: (Response<Unit>) -> Unit = {})

    fun unregisterOfEvent(eventId: Long, contentOwnerToken: String, onResult: (Response<Unit>) -> Unit = {})

    fun setEventAsRead(eventId: Long, onResult: (Response<Boolean>) -> Unit = {})

}
