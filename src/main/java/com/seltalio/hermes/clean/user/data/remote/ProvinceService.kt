/*
 * Declares a Retrofit endpoint that form-posts the user token. It returns an unstarted Call for
 * the provinces response, which the caller must execute or enqueue.
 */
package com.seltalio.hermes.clean.user.data.remote

import com.seltalio.hermes.clean.authentication.data.model.HermesProvincesResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ProvinceService {
    @POST("api/v2/entidad/provincias")
    @FormUrlEncoded
    fun loadProvinces(
            @Field("userToken") userToken: String
    ): Call<HermesProvincesResponse>
}
