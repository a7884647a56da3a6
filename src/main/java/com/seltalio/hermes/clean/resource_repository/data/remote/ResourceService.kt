/*
 * Retrofit declaration of the resource listing call: a form-encoded POST that sends user and app
 * tokens and parses the reply into HermesResourceResponse.
 */
package com.seltalio.hermes.clean.resource_repository.data.remote

import com.seltalio.hermes.clean.resource_repository.data.model.HermesResourceResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ResourceService {
    @POST("api/v2/directorio/getdirectorio")
    @FormUrlEncoded
    fun getResources(
        @Field("userToken") userToken: String,
        @Field("appToken") appToken: String
    ): Call<HermesResourceResponse>
}
