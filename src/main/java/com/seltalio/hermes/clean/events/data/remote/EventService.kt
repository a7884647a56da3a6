/*
 * Retrofit endpoints for the events API, each a form-encoded POST sending the user and app tokens
 * as fields and parsing the body as HermesEventResponse. The returned Call does nothing until the
 * caller executes or enqueues it.
 */
package com.seltalio.hermes.clean.events.data.remote

import com.seltalio.hermes.clean.events.data.model.HermesEventResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface EventService {

    @FormUrlEncoded
    @POST("api/v2/eventos/geteventos")
    fun getEvents(@Field("userToken") userToken: String, @Field("appToken") appToken: String): Call<HermesEventResponse>

    /**
     * The content owner token goes into the URL path, while the event id travels as the idEvento
     * form field; unRegisterEvent has the same shape.
     */
    @FormUrlEncoded
    @POST("api/v2/eventos/suscribe/{contentOwnerToken}")
    fun registerEvent(
        @Path("contentOwnerToken") token: String,
        @Field("idEvento") eventId: Long,
        @Field("userToken") userToken: String,
        @Field("appToken") appToken: String
    ):
            Call<HermesEventResponse>

    @FormUrlEncoded
    @POST("api/v2/eventos/unsuscribe/{contentOwnerToken}")
    fun unRegisterEvent(
        @Path("contentOwnerToken") token: String,
        @Field("idEvento") eventId: Long,
        @Field("userToken") userToken: String,
        @Field("appToken") appToken: String
    ):
            Call<HermesEventResponse>

}
