/*
 * Retrofit interface for the files API. Both calls POST form-encoded app and user tokens; one
 * returns the file list in a HermesFileResponse, and the other returns the raw body of the file
 * named by the fichero field.
 */
package com.seltalio.hermes.clean.files.data.remote

import com.seltalio.hermes.clean.files.data.model.HermesFileResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface FilesService {

    @POST("api/v2/ficheros/getficheros")
    @FormUrlEncoded
    fun getFiles(
            @Field("appToken") appToken: String? = null,
            @Field("userToken") userToken: String? = null): Call<HermesFileResponse>

    @POST("api/v2/ficheros/getfichero")
    @FormUrlEncoded
    fun getFile(
            @Field("appToken") appToken: String? = null,
            @Field("userToken") userToken: String? = null,
            @Field("fichero") fileName: String? = null): Call<ResponseBody>
}
