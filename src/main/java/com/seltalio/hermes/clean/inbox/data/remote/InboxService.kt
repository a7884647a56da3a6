/*
 * Retrofit endpoints for the inbox and channel messaging API; each method returns a Call that does
 * nothing until executed or enqueued. Every request carries appToken and userToken, but where they
 * go differs: getMessages and setMessageStatus put them in the form body, the rest in the URL
 * query.
 */
package com.seltalio.hermes.clean.inbox.data.remote

import com.seltalio.hermes.clean.inbox.data.model.HermesInboxResponse
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannel
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannelMessage
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface InboxService {

    @POST("api/v2/mensajes/info")
    @FormUrlEncoded
    fun getMessages(@Field("appToken") appToken: String,
                    @Field("userToken") userToken: String): Call<HermesInboxResponse>

    /**
     * Unlike getMessages, the reply is a bare list of channels with no result wrapper.
     */
    @GET("api/v2/mensajeria/ultimo/UserToken")
    fun getChannels(@Query("appToken") appToken: String,
                    @Query("userToken") userToken: String): Call<List<HermesChannel>>

    /**
     * The tokens travel in the query string while only the name is form-encoded; the reply is a
     * list of strings.
     */
    @POST("api/v2/mensajeria/Chat/new")
    @FormUrlEncoded
    fun createChannel(@Query("appToken") appToken: String,
                      @Query("userToken") userToken: String,
                      @Field(value = "nombre") name: String): Call<List<String>>

    /**
     * The channel id is sent under the query key mensajeId.
     */
    @GET("api/v2/mensajeria/envios")
    fun getChannelMessages(@Query("appToken") appToken: String,
                           @Query("userToken") userToken: String,
                           @Query("mensajeId") channelId: String): Call<List<HermesChannelMessage>>

    @POST("api/v2/mensajes/{messageId}/estado")
    @FormUrlEncoded
    fun setMessageStatus(@Path("messageId") id: Long,
                         @Field("appToken") appToken: String,
                         @Field("userToken") userToken: String,
                         @Field("status") status: String): Call<HermesInboxResponse>

    /**
     * POST with no body: the id goes in the path and both tokens in the query.
     */
    @POST("api/v2/mensajeria/envios/leido/{messageId}")
    fun setChannelMessageAsRead(@Path("messageId") messageId: Long,
                                @Query("appToken") appToken: String,
                                @Query("userToken") userToken: String): Call<HermesChannelMessage>

    /**
     * creationDate is passed as an already formatted String, so formatting is up to the caller.
     */
    @POST("api/v2/mensajeria/envios/send")
    @FormUrlEncoded
    fun sendChannelMessage(@Query("appToken") appToken: String,
                           @Query("userToken") userToken: String,
                           @Field("asunto") subject: String,
                           @Field("cuerpo") body: String,
                           @Field("fechaCreacion") creationDate: String,
                           @Field("emisorId") emitterId: String,
                           @Field("destinatarioId") receiverId: String,
                           @Field("mensajeId") channelId: String): Call<HermesChannelMessage>
}
