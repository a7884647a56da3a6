/*
 * Registration reply carrying a status, a message and the userToken returned on registration.
 */
package com.seltalio.hermes.clean.authentication.data.model

import com.google.gson.annotations.SerializedName

class HermesRegisterResponse (
    @SerializedName("estado") val status: String? = "",
    @SerializedName("message") val message: String? = "",
    @SerializedName("userToken") val userToken: String? = ""
)
