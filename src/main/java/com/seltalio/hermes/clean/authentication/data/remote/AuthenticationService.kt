/*
 * Declares the Retrofit form-encoded POST calls for registration, login and password handling,
 * each returning a Call that the caller must execute or enqueue. The two content-provider
 * registrations return only a status, message and token in HermesRegisterResponse. Registration
 * without content provider and login return HermesUserResponse, whose full profile
 * FromHermesUserResponseToHermesUser maps.
 */
package com.seltalio.hermes.clean.authentication.data.remote

import com.seltalio.hermes.clean.authentication.data.model.HermesRegisterResponse
import com.seltalio.hermes.clean.authentication.data.model.HermesResponse
import com.seltalio.hermes.clean.authentication.data.model.HermesUserResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AuthenticationService {

    /**
     * Registers using only the app token, the unique identifier and the Android token, with no
     * personal data.
     */
    @FormUrlEncoded
    @POST("api/v2/auth/registropc")
    fun registerAnonymousUser(
        @Field("appToken") appToken: String,
        @Field("identificadorUnico") uniqueId: String,
        @Field("androidToken") androidToken: String
    ) : Call<HermesRegisterResponse>


    /**
     * Sends profile and device details too; callers may leave out the device fields that default
     * to empty strings.
     */
    @FormUrlEncoded
    @POST("api/v2/auth/registropcdatos")
    fun registerWithContentProvider(
        @Field("appToken") appToken: String,
        @Field("nombre") name: String,
        @Field("apellido") lastName: String,
        @Field("correo") email: String,
        @Field("nick") nick: String,
        @Field("password") password: String,
        @Field("identificadorUnico") uniqueId: String,
        @Field("androidToken") androidToken: String,
        @Field("marca") manufacturer: String = "",
        @Field("modelo") model: String = "",
        @Field("idDispositivo") deviceId: String,
        @Field("operador") operator: String = "",
        @Field("pais") country: String = "",
        @Field("pantalla") screenSize: String = "",
        @Field("versionSo") androidVersion: String = "",
        @Field("versionApi") androidApi: String = "",
        @Field("rooteado") isRooted: String = "",
        @Field("camara") cameraInfo: String = ""
    ) : Call<HermesRegisterResponse>


    @FormUrlEncoded
    @POST("api/v2/auth/registronopc")
    fun registerWithoutContentProvider(
        @Field("appToken") appToken: String,
        @Field("nombre") name: String,
        @Field("apellido") lastName: String,
        @Field("correo") email: String,
        @Field("nick") nick: String,
        @Field("password") password: String
    ) : Call<HermesUserResponse>


    /**
     * Identifies the user by email and password rather than by user token.
     */
    @FormUrlEncoded
    @POST("api/v2/login/usuario")
    fun login(
        @Field("appToken") appToken: String,
        @Field("correo") email: String,
        @Field("password") password: String
    ) : Call<HermesUserResponse>


    /**
     * Authenticates by user token instead of by email.
     */
    @FormUrlEncoded
    @POST("api/v2/usuario/cambiar-password")
    fun changePassword(
        @Field("userToken") userToken: String,
        @Field("password") password: String
    ): Call<HermesResponse>


    /**
     * Keys the reset on an email and an entity id; the email is sent under "email" here, not
     * "correo" as in the other calls.
     */
    @FormUrlEncoded
    @POST("api/v2/pc/resetpassword")
    fun resetPassword(
        @Field("email") email: String,
        @Field("idEntidad") entityId: String
    ): Call<HermesResponse>
}
