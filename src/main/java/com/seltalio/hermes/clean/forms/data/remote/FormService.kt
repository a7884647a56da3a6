/*
 * Retrofit declarations for the forms API, each a POST returning an unexecuted Call that the
 * caller must enqueue or execute. Listing forms sends only the user token as a form field, while
 * the other three also put an app token into the URL path and read their reply as one of the two
 * response types.
 */
package com.seltalio.hermes.clean.forms.data.remote

import com.seltalio.hermes.clean.forms.data.model.HermesFormRequestsResponse
import com.seltalio.hermes.clean.forms.data.model.HermesFormsResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path

interface FormService {

    @FormUrlEncoded
    @POST("api/v2/formularios/getformularios")
    fun getForms(
            @Field("userToken") userToken: String
    ): Call<HermesFormsResponse>

    /**
     * Multipart upload: user token, form id and owner id travel as named parts, optionalFields
     * adds one part per map key, and files are attached as prebuilt parts; the reply is parsed as
     * a forms response.
     */
    @Multipart
    @POST("api/v2/formularios/store/{appToken}")
    fun sendForm(
            @Path("appToken") appToken: String,
            @Part("userToken") userToken: RequestBody,
            @Part("idFormulario") formId: RequestBody,
            @Part("idPaciente") contentOwnerId: RequestBody,
            @PartMap optionalFields: @JvmSuppressWildcards Map<String, RequestBody>,
            @Part files: List<MultipartBody.Part>): Call<HermesFormsResponse>

    @FormUrlEncoded
    @POST("api/v2/formularios/respuestas/{appToken}")
    fun getFormRequests(
            @Path("appToken") appToken: String,
            @Field("userToken") userToken: String
    ): Call<HermesFormRequestsResponse>

    @FormUrlEncoded
    @POST("api/v2/formularios/estado/{appToken}")
    fun changeRequestState(
        @Path("appToken") appToken: String,
        @Field("userToken") userToken: String,
        @Field("idRespuesta") requestId: Long,
        @Field("idAprobador") validatorId: Long,
        @Field("fase") phase: Int,
        @Field("estado") state: Int
    ): Call<HermesFormRequestsResponse>

}
