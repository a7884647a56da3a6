/*
 * Province-list reply: a "str" status and provinces parsed straight into domain HermesProvince
 * objects.
 */
package com.seltalio.hermes.clean.authentication.data.model

import com.seltalio.hermes.clean.user.domain.model.HermesProvince
import com.google.gson.annotations.SerializedName

class HermesProvincesResponse (
    @SerializedName("str") val result: String? = "",
    @SerializedName("provincias") val entities: List<HermesProvince>
)
