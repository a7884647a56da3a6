/*
 * Bare reply of a "str" result and a message, returned by the password calls.
 */
package com.seltalio.hermes.clean.authentication.data.model

import com.google.gson.annotations.SerializedName

class HermesResponse (
    @SerializedName("str") val result: String? = "",
    @SerializedName("message") val message: String? = ""
)
