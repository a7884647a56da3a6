/*
 * Declares the content-owner HTTP endpoints (list, look up, associate, disassociate, validate) for
 * Retrofit to build. Each method only returns a Call, so no request is sent until the caller
 * executes or enqueues it.
 */
package com.seltalio.hermes.clean.content_owners.data.remote

import com.seltalio.hermes.clean.content_owners.data.model.HermesContentOwnerData
import com.seltalio.hermes.clean.content_owners.data.model.HermesContentOwnerResponse
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface ContentOwnerService {
    /**
     * Tokens go in request headers here, whereas the v2 endpoints below send userToken as a form
     * field.
     */
    @GET("api/v4/propietariocontenido")
    fun getContentOwners(
        @Header("userToken") userToken: String,
        @Header("appToken") appToken: String,
    ): Call<List<HermesContentOwner>>

    /**
     * No token is sent; the id fills the path, and the reply is parsed as a list.
     */
    @GET("api/v3/propietarioContenido/{contentOwnerId}")
    fun getContentOwnerDni(
        @Path("contentOwnerId") contentOwnerId: Long
    ): Call<List<HermesContentOwnerData>>

    /**
     * FormUrlEncoded is required because Retrofit accepts Field parameters only on form-encoded
     * requests.
     */
    @FormUrlEncoded
    @POST("api/v2/pc/info")
    fun getUserContentOwners(
        @Field("userToken") userToken: String,
    ): Call<HermesContentOwnerResponse>

    @FormUrlEncoded
    @POST("api/v2/pc/{contentOwnerCode}/asociar")
    fun associateContentOwners(
        @Path("contentOwnerCode") contentOwnerCode: String,
        @Field("userToken") userToken: String,
        @Field("idEntidad") idEntity: String,
    ): Call<HermesContentOwnerResponse>

    /**
     * The path segment is filled from the contentOwnerCode parameter.
     */
    @FormUrlEncoded
    @POST("api/v2/pc/{contentOwnerToken}/desasociar")
    fun disassociateContentOwners(
        @Path("contentOwnerToken") contentOwnerCode: String,
        @Field("userToken") userToken: String,
    ): Call<HermesContentOwnerResponse>

    @FormUrlEncoded
    @POST("api/v2/pc/{contentOwnerCode}/validarws")
    fun validateContentOwners(
        @Path("contentOwnerCode") contentOwnerCode: String,
        @Field("userToken") userToken: String,
        @Field("idEntidad") idEntity: String,
        @Field("password") password: String,
    ): Call<HermesContentOwnerResponse>
}
