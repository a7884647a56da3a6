/*
 * Public entry point for event operations. Each method builds a new use case around a single
 * repository taken from Kodein, then executes it with the caller's arguments and callback. Every
 * callback defaults to an empty lambda, so callers may ignore the result. Operations that need two
 * inputs pack them into a Pair before execution.
 */
package com.seltalio.hermes.clean.events.api

import android.content.Context

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.di.KodeinInjection
import com.seltalio.hermes.clean.events.data.repository.EventRepository
import com.seltalio.hermes.clean.events.domain.model.HermesEvent
import com.seltalio.hermes.clean.events.domain.usecases.GetEventDetail
import com.seltalio.hermes.clean.events.domain.usecases.GetEvents
import com.seltalio.hermes.clean.events.domain.usecases.GetEventsByDate
import com.seltalio.hermes.clean.events.domain.usecases.GetEventsByMonth
import com.seltalio.hermes.clean.events.domain.usecases.SetEventAsRead
import com.seltalio.hermes.clean.events.domain.usecases.SubscribeEvent
import com.seltalio.hermes.clean.events.domain.usecases.UnsubscribeEvent

import java.util.Date

import org.kodein.di.generic.instance

@Suppress("unused")
class HermesEvents(context: Context) {

    /**
     * Taken from the Kodein container that KodeinInjection builds from the context given to the
     * constructor.
     */
    private val repository: EventRepository by KodeinInjection(context).kodein.instance()

    // region companion
    companion object {
        // Builds a new HermesEvents on every call, so no instance is cached or shared.
        fun getInstance(context: Context): HermesEvents {
            return HermesEvents(context)
        }
    }
    // endregion

    // region public methods
    fun getEvents(shouldRefresh: Boolean,
                  onResult: (Response<List<HermesEvent>>) -> Unit = {}) {

        GetEvents(repository).execute(shouldRefresh, onResult)
    }

    fun getEventsByMonth(shouldRefresh: Boolean,
                  onResult: (Response<Map<String, List<HermesEvent>>>) -> Unit = {}) {

        // Results arrive as a map keyed by String, with a list of events for each key.
        GetEventsByMonth(repository).execute(shouldRefresh, onResult)
    }

    fun getEventsByDate(date: Date,
                        onResult: (Response<List<HermesEvent>>) -> Unit = {}) {

        GetEventsByDate(repository).execute(date, onResult)
    }

    fun getEventDetail(id: Long,
                       onResult: (Response<HermesEvent>) -> Unit = {}) {

        GetEventDetail(repository).execute(id, onResult)
    }
    fun subscribeEvent(eventId: Long, contentOwnerToken: String,
                       onResult: (Response<Unit>) -> Unit = {}) {

        // The event id and the content owner token travel together as Pair(eventId,
        // contentOwnerToken), with the id first, and unsubscribeEvent packs them the same way.
        SubscribeEvent(repository).execute(Pair(eventId, contentOwnerToken), onResult)
    }

    fun unsubscribeEvent(eventId: Long, contentOwnerToken: String,
                         onResult: (Response<Unit>) -> Unit = {}) {

        UnsubscribeEvent(repository).execute(Pair(eventId, contentOwnerToken), onResult)
    }

    fun setEventAsRead(eventId: Long,
                       onResult: (Response<Boolean>) -> Unit = {}) {

        SetEventAsRead(repository).execute(eventId, onResult)
    }
    // endregion
}
