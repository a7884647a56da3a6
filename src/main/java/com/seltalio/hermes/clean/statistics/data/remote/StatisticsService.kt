/*
 * Retrofit endpoints for statistics uploads: each posts form-encoded fields carrying the app token
 * and unique identifier, and returns a Call that does nothing until it is executed or enqueued.
 */
package com.seltalio.hermes.clean.statistics.data.remote

import com.seltalio.hermes.clean.statistics.data.model.HermesStatisticsResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface StatisticsService {

    @FormUrlEncoded
    @POST("api/v2/estadisticas/infoapp")
    fun sendAppInfo(
        @Field("appToken") appToken: String,
        @Field("identificadorUnico") uniqueId: String,
        @Field("nombreAplicacion") appName: String,
        @Field("fechaInstalacion") installDate: String,
        @Field("codigo") code: String,
        @Field("version") version: String
    ): Call<HermesStatisticsResponse>

    /**
     * Use records travel as one pre-serialized string in the json field, not as separate form
     * fields.
     */
    @FormUrlEncoded
    @POST("api/v2/estadisticas/infouso")
    fun sendUseInfo(
        @Field("appToken") appToken: String,
        @Field("identificadorUnico") uniqueId: String,
        @Field("json") json: String
    ): Call<HermesStatisticsResponse>

    /**
     * Location data is likewise sent as a single serialized json string.
     */
    @FormUrlEncoded
    @POST("api/v2/estadisticas/infoloc")
    fun sendLocInfo(
        @Field("appToken") appToken: String,
        @Field("identificadorUnico") uniqueId: String,
        @Field("json") json: String
    ): Call<HermesStatisticsResponse>

}
