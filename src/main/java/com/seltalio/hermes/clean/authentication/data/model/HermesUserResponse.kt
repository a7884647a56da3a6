/*
 * Reply to login and to registration without content provider: a result, a message, the user token
 * under "user_token" and a nested profile under "info". The JSON keys are Spanish while the Kotlin
 * names are English.
 */
package com.seltalio.hermes.clean.authentication.data.model

import com.google.gson.annotations.SerializedName

class HermesUserResponse (
    @SerializedName("str") val result: String? = "",
    @SerializedName("message") val message: String? = "",
    @SerializedName("user_token") val userToken: String? = "",
    @SerializedName("info") val userInfo: UserInfo? = UserInfo()
){
    /**
     * Profile block read by FromHermesUserResponseToHermesUser; it uses every field except id and
     * replaces nulls with empty strings.
     */
    class UserInfo (
        @SerializedName("id") val id: Long? = -1,
        @SerializedName("nombre") val name: String? = "",
        @SerializedName("apellido") val lastName: String? = "",
        @SerializedName("alias") val alias: String? = "",
        @SerializedName("ciudad") val city: String? = "",
        @SerializedName("codigo_postal") val postalCode: String? = "",
        @SerializedName("provincia") val province: String? = "",
        @SerializedName("telefono") val phone: String? = "",
        @SerializedName("correo") val email: String? = "",
        @SerializedName("nick") val nick: String? = ""
    )
}
