/*
 * Retrofit declarations for the two form-encoded POST calls the menu feature makes. Each returns
 * an unexecuted Call, which the caller must execute or enqueue.
 */
package com.seltalio.hermes.clean.menu.data.remote

import com.seltalio.hermes.clean.menu.data.model.HermesMenuResponse
import com.seltalio.hermes.clean.menu.data.model.HermesPendingNotificationsResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MenuService {

    @FormUrlEncoded
    @POST("api/v2/app/menu")
    fun getMenu(@Field("appToken") appToken: String, @Field("userToken") userToken: String): Call<HermesMenuResponse>

    /**
     * All five values are sent as form strings, including the ids of the last event, news item and
     * form.
     */
    @FormUrlEncoded
    @POST("api/v2/notificaciones/all")
    fun getPendingNotifications(
        @Field("userToken") userToken: String,
        @Field("idEntidad") entityId: String,
        @Field("idUltimoEvento") lastEventId: String,
        @Field("idUltimoNoticia") lastNewId: String,
        @Field("idUltimoFormulario") lastFormId: String
    ): Call<HermesPendingNotificationsResponse>
}
