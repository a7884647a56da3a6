/*
 * Keeps HermesEvent objects in memory, keyed by event id, and shares them across the whole process
 * because it is a Kotlin object. saveEvents fills the map, and the read methods answer from it.
 * Whenever nothing matches, they return Response.Error with ERROR_LOADING_EVENTS. Registering and
 * unregistering are not served here and always fail. setEventAsRead changes the stored instance
 * itself, so every holder of that object sees isRead flip.
 */
package com.seltalio.hermes.clean.events.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.utils.TimeFormatter
import com.seltalio.hermes.clean.events.domain.model.HermesEvent
import java.util.Date

object CacheEventDataSource : EventDataSource {

    /**
     * mutableMapOf gives a LinkedHashMap, so getEvents lists events in first-insertion order, and
     * re-saving an existing id keeps its old position. The map is public, so other code can read
     * or change it directly.
     */
    val cachedEvents = mutableMapOf<Long, HermesEvent>()

    fun clearCache() = cachedEvents.clear()

    override fun registerEvent(eventId: Long, contentOwnerToken: String): Response<Unit> {
        return Response.Error(EventDataSource.ERROR_REGISTER_IN_EVENT)
    }

    override fun unRegisterEvent(eventId: Long, contentOwnerToken: String): Response<Unit> {
        return Response.Error(EventDataSource.ERROR_UNREGISTER_OF_EVENT)
    }

    override fun getEvents(): Response<List<HermesEvent>> {
        // An empty cache counts as a failure, not an empty success. toList copies the list, but
        // the events in it are the cached instances.
        return if (cachedEvents.isNotEmpty()) Response.Success(cachedEvents.values.toList())
        else Response.Error(EventDataSource.ERROR_LOADING_EVENTS)
    }

    override fun getEventDetail(id: Long): Response<HermesEvent> {
        val event = cachedEvents[id]
        return if (event != null) Response.Success(event)
        else Response.Error(EventDataSource.ERROR_LOADING_EVENTS)
    }

    // Groups the cached events by month, newest first; events without a start date are skipped
    override fun getEventsByMonth(): Response<Map<String, List<HermesEvent>>> {
        val eventsResult = mutableMapOf<String, MutableList<HermesEvent>>()
        // Sorting before grouping keeps each month's list newest first, and the LinkedHashMap
        // yields month keys newest first too. sortedByDescending puts null start dates last, and
        // they are then dropped below.
        cachedEvents.values.sortedByDescending { it.startDate }.forEach { event ->
            val dateKey = event.startDate?.let { TimeFormatter.formatDate(it, "MMMM yyyy") }
            if (dateKey != null) {
                // The month's list is created on first use, so the add below always lands in it.
                if (eventsResult[dateKey] == null) eventsResult[dateKey] = mutableListOf()
                eventsResult[dateKey]?.add(event)
            }
        }
        return if (eventsResult.isEmpty()) {
            Response.Error(EventDataSource.ERROR_LOADING_EVENTS)
        } else {
            Response.Success(eventsResult)
        }
    }

    override fun getEventsByDate(date: Date): Response<List<HermesEvent>> {
        val eventsResult = mutableListOf<HermesEvent>()
        cachedEvents.values.forEach { event ->
            event.startDate?.let {
                // Both dates go through the same TimeFormatter pattern and the strings are
                // compared, so matching is on the formatted text rather than the exact instant.
                if (TimeFormatter.formatDate(date, "dd/MM/yyyy") == TimeFormatter.formatDate(
                        it,
                        "dd/MM/yyyy"
                    )
                ) {
                    eventsResult.add(event)
                }
            }
        }
        // With no matching day, the result is an error, not an empty list.
        return if (eventsResult.isEmpty()) {
            return Response.Error(EventDataSource.ERROR_LOADING_EVENTS)
        } else {
            Response.Success(eventsResult)
        }
    }

    override fun saveEvents(events: List<HermesEvent>): Response<List<HermesEvent>> {
        // An event whose id is already cached replaces the old entry. Only the given list is
        // returned, not the whole cache.
        events.forEach { cachedEvents[it.id] = it }
        return Response.Success(events)
    }

    override fun deleteAllEvents(): Response<Unit> {
        cachedEvents.clear()
        return Response.Success(Unit)
    }

    override fun setEventAsRead(eventId: Long): Response<Boolean> {
        val event = cachedEvents[eventId]
        return if (event != null) {
            event.isRead = true
            Response.Success(true)
        } else {
            Response.Error(EventDataSource.ERROR_UPLOADING_EVENTS)
        }
    }
}
