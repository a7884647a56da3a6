/*
 * Gson maps the JSON keys named in SerializedName onto a result string and a list of resources.
 */
package com.seltalio.hermes.clean.resource_repository.data.model

import com.seltalio.hermes.clean.resource_repository.domain.model.HermesResource
import com.google.gson.annotations.SerializedName

class HermesResourceResponse(
    @SerializedName("str")
    val result: String,
    @SerializedName("directorio")
    val entities: List<HermesResource> = listOf()
)
