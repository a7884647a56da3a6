/*
 * Retrofit contract for two form-encoded POST endpoints. Each method returns an unexecuted Call,
 * and RemoteEntityDataSource runs it with execute. The parameter names in @Field are the form keys
 * the server receives.
 */
package com.seltalio.hermes.clean.entities.data.remote

import com.seltalio.hermes.clean.entities.data.model.HermesEntityDataResponse
import com.seltalio.hermes.clean.entities.data.model.HermesEntityResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface EntityService {

    /**
     * Only the user token is sent here, and there is no app token or entity id.
     */
    @FormUrlEncoded
    @POST("api/v2/pc/info/entidades")
    fun getEntities(
        @Field("userToken") userToken: String
    ): Call<HermesEntityResponse>

    /**
     * Both tokens and the entity's id are sent as form fields in the POST body.
     */
    @FormUrlEncoded
    @POST("api/v2/entidad/otrosdatos")
    fun getEntityData(
        @Field("appToken") appToken: String,
        @Field("userToken") userToken: String,
        @Field("idEntidad") entityId: Long
    ): Call<HermesEntityDataResponse>
}
