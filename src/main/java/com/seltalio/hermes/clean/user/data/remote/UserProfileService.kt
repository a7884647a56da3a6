/*
 * Declares two Retrofit form posts that send the same six fields to different paths. Each returns
 * an unstarted Call carrying a HermesResponse, and the caller chooses which path to hit.
 */
package com.seltalio.hermes.clean.user.data.remote

import com.seltalio.hermes.clean.authentication.data.model.HermesResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UserProfileService {

    @POST("api/v2/pu/cambiardatos")
    @FormUrlEncoded
    fun updateUserData(
        @Field("userToken") user_token: String,
        @Field("nombre") name: String,
        @Field("apellidos") lastName: String,
        @Field("provincia") province: String,
        @Field("cp") postalCode: String,
        @Field("telefono") phone: String,
    ): Call<HermesResponse>

    /**
     * Uses the same form field names as updateUserData, and only the path differs. A field added
     * to one form must also be added here to keep the two requests alike.
     */
    @POST("api/v2/pc/cambiardatos")
    @FormUrlEncoded
    fun updateContentOwnerUserData(
        @Field("userToken") user_token: String,
        @Field("nombre") name: String,
        @Field("apellidos") lastName: String,
        @Field("provincia") province: String,
        @Field("cp") postalCode: String,
        @Field("telefono") phone: String,
    ): Call<HermesResponse>
}
