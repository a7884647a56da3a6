/*
 * Forms reply whose Gson keys "str" and "formularios" carry the result text and the forms list.
 */
package com.seltalio.hermes.clean.forms.data.model

import com.seltalio.hermes.clean.forms.domain.model.HermesForm
import com.google.gson.annotations.SerializedName

class HermesFormsResponse(
        @SerializedName("str") val result: String,
        @SerializedName("formularios") val entities: List<HermesForm> = listOf()
)
