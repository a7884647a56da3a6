/*
 * Declares the Retrofit calls for incidences: three form-encoded POSTs that send the app and user
 * tokens and return incidences, profiles or providers, plus a multipart POST that uploads a new
 * incidence. Each method returns a Call that does nothing until the caller executes or enqueues
 * it.
 */
package com.seltalio.hermes.clean.incidences.data.remote

import com.seltalio.hermes.clean.incidences.data.model.HermesIncidenceProfilesResponse
import com.seltalio.hermes.clean.incidences.data.model.HermesIncidenceProvidersResponse
import com.seltalio.hermes.clean.incidences.data.model.HermesIncidenceResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

interface IncidenceService {

    /**
     * POST methods.
     */
    @FormUrlEncoded
    @POST("api/v2/incidencias/getincidencias")
    fun getIncidences(
        @Field("appToken") appToken: String,
        @Field("userToken") userToken: String
    ): Call<HermesIncidenceResponse>

    @FormUrlEncoded
    @POST("api/v2/incidencias/getperfiles")
    fun getIncidenceProfiles(
        @Field("appToken") appToken: String,
        @Field("userToken") userToken: String
    ): Call<HermesIncidenceProfilesResponse>

    @FormUrlEncoded
    @POST("api/v2/incidencias/getproveedores")
    fun getIncidenceProviders(
        @Field("appToken") appToken: String,
        @Field("userToken") userToken: String
    ): Call<HermesIncidenceProvidersResponse>

    /**
     * Each map entry becomes a named multipart field and the images list is added as already-built
     * parts; the reply is read into the same response type used for listing incidences.
     */
    @Multipart
    @POST("api/v2/incidencias/add")
    fun sendIncidence(
        @PartMap fields: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part images: List<@JvmSuppressWildcards MultipartBody.Part>
    ): Call<HermesIncidenceResponse>

}
