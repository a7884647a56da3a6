/*
 * Fetches the event list and handles registration against a server through the Retrofit service
 * from HttpClient, sending the user and app tokens from ApplicationDataSource on every call. Each
 * supported method runs its call synchronously with execute(), which blocks the calling thread.
 * Any exception from the call is rewrapped and then caught by the outer try, so callers always get
 * a Response, never an exception. Registration results are mapped to an error message plus an
 * Android string resource for display. Details, grouping, saving and deletion are not served here.
 */
package com.seltalio.hermes.clean.events.data.datasources

import com.seltalio.hermes.R
import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.data.remote.HttpClient
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.events.data.model.HermesEventResponse
import com.seltalio.hermes.clean.events.domain.model.HermesEvent
import retrofit2.Call
import java.util.Date

class RemoteEventDataSource(
    val applicationData: ApplicationDataSource,
    val client: HttpClient
) : EventDataSource {
    override fun getEvents(): Response<List<HermesEvent>> {
        return try {
            val call: Call<HermesEventResponse> = client.eventService()
                .getEvents(applicationData.userToken, applicationData.appToken)
            val serverResponse = try {
                call.execute().body()
            } catch (exception: Exception) {
                // Only the message is kept. The outer catch turns this into the generic load error
                // anyway.
                throw IllegalStateException(exception.localizedMessage ?: "")
            }
            // A null body or missing entities becomes an empty list, which then reports
            // ERROR_LOADING_EVENTS. An empty server list therefore looks the same as a failure.
            val result = serverResponse?.entities ?: listOf()
            if (result.isEmpty()) return Response.Error(EventDataSource.ERROR_LOADING_EVENTS)
            Response.Success(result)
        } catch (exception: Exception) {
            Response.Error(EventDataSource.ERROR_LOADING_EVENTS)
        }
    }

    override fun registerEvent(eventId: Long, contentOwnerToken: String): Response<Unit> {
        return try {
            val call: Call<HermesEventResponse> = client.eventService()
                .registerEvent(
                    contentOwnerToken,
                    eventId,
                    applicationData.userToken,
                    applicationData.appToken
                )
            val response = try {
                call.execute().body()
            } catch (exception: Exception) {
                throw IllegalStateException(exception.localizedMessage ?: "")
            }
            // A missing body maps to "ERROR" and falls to the else branch. Only "OK" succeeds, and
            // the already-inscribed code gets its own string resource so the user sees a distinct
            // message.
            when (response?.result ?: "ERROR") {
                "OK" -> Response.Success(Unit)
                "PROPIETARY_CONTENT_ALREADY_INSCRIBED" -> Response.Error(
                    EventDataSource.ERROR_REGISTER_IN_EVENT,
                    R.string.user_already_subscribed
                )
                else -> Response.Error(
                    EventDataSource.ERROR_REGISTER_IN_EVENT,
                    R.string.unable_to_register_user
                )
            }
        } catch (exception: Exception) {
            // Network or parsing failures end here with the same resource as an unknown server
            // result.
            Response.Error(EventDataSource.ERROR_REGISTER_IN_EVENT, R.string.unable_to_register_user)
        }
    }

    override fun unRegisterEvent(eventId: Long, contentOwnerToken: String): Response<Unit> {
        return try {
            val call: Call<HermesEventResponse> = client.eventService()
                .unRegisterEvent(
                    contentOwnerToken,
                    eventId,
                    applicationData.userToken,
                    applicationData.appToken
                )
            val response = try {
                call.execute().body()
            } catch (exception: Exception) {
                throw IllegalStateException(exception.localizedMessage ?: "")
            }
            // This mapping works like registerEvent's, except that a missing body maps to empty
            // text. Both failure branches use R.string.unable_to_register_user, as registerEvent
            // does.
            when (response?.result ?: "") {
                "OK" -> Response.Success(Unit)
                "PROPIETARY_CONTENT_ALREADY_UNSUSCRIBED" -> Response.Error(
                    EventDataSource.ERROR_UNREGISTER_OF_EVENT,
                    R.string.user_already_unsubscribed
                )
                else -> Response.Error(
                    EventDataSource.ERROR_UNREGISTER_OF_EVENT,
                    R.string.unable_to_register_user
                )
            }
        } catch (exception: Exception) {
            Response.Error(EventDataSource.ERROR_UNREGISTER_OF_EVENT, R.string.unable_to_register_user)
        }
    }

    /**
     * This source always fails here, because it only fetches the list and handles registration.
     */
    override fun getEventDetail(id: Long): Response<HermesEvent> {
        return Response.Error(EventDataSource.ERROR_LOADING_EVENTS)
    }

    override fun getEventsByMonth(): Response<Map<String, List<HermesEvent>>> {
        return Response.Error(EventDataSource.ERROR_LOADING_EVENTS)
    }

    override fun getEventsByDate(date: Date): Response<List<HermesEvent>> {
        return Response.Error(EventDataSource.ERROR_LOADING_EVENTS)
    }

    override fun saveEvents(events: List<HermesEvent>): Response<List<HermesEvent>> {
        return Response.Error(EventDataSource.ERROR_SAVING_EVENTS)
    }

    override fun deleteAllEvents(): Response<Unit> {
        return Response.Error(EventDataSource.ERROR_DELETING_EVENTS)
    }

    override fun setEventAsRead(eventId: Long): Response<Boolean> {
        return Response.Error(EventDataSource.ERROR_UPLOADING_EVENTS)
    }
}
