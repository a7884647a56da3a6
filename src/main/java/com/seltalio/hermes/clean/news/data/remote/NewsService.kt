/*
 * Declares the Retrofit endpoints for news and categories. Each method POSTs form-encoded fields
 * to a path relative to the base URL and returns an unexecuted Call, whose body the configured
 * converter turns into one of the two response classes.
 */
package com.seltalio.hermes.clean.news.data.remote

import com.seltalio.hermes.clean.news.data.model.HermesNewCategoryResponse
import com.seltalio.hermes.clean.news.data.model.HermesNewResponse

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface NewsService {

    /**
     * Sends the user token and category id, and expects the category reply shape.
     */
    @FormUrlEncoded
    @POST("api/v2/pc/asociarcategoria")
    fun associateCategory(
            @Field("userToken") userToken: String? = null,
            @Field("idCategoria") categoryId: String? = null): Call<HermesNewCategoryResponse>

    /**
     * Takes the same fields as associateCategory, but posts them to the disassociate path.
     */
    @FormUrlEncoded
    @POST("api/v2/pc/desasociarcategoria")
    fun disassociateCategory(
            @Field("userToken") userToken: String? = null,
            @Field("idCategoria") categoryId: String? = null): Call<HermesNewCategoryResponse>

    /**
     * Sends both tokens as form fields.
     */
    @FormUrlEncoded
    @POST("api/v2/noticias/getcategorias")
    fun getCategories(
            @Field("appToken") appToken: String? = null,
            @Field("userToken") userToken: String? = null): Call<HermesNewCategoryResponse>

    /**
     * Retrofit drops null fields from the form, so callers send only the filters they set.
     */
    @FormUrlEncoded
    @POST("api/v2/noticias/getnoticias")
    fun getNews(
            @Field("appToken") appToken: String? = null,
            @Field("userToken") userToken: String? = null,
            @Field("idCategoria") categories: String? = null,
            @Field("idCentro") center: String? = null,
            @Field("fechaModificacionInicial") fromDate: String? = null): Call<HermesNewResponse>

}
