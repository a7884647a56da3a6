/*
 * Gson model for the entity-data reply. The JSON key "str" fills result and "otrosdatos" fills
 * entities.
 */
package com.seltalio.hermes.clean.entities.data.model

import com.seltalio.hermes.clean.entities.domain.model.HermesEntityData
import com.google.gson.annotations.SerializedName

class HermesEntityDataResponse(
    @field:SerializedName("str")
    val result: String,
    @field:SerializedName("otrosdatos")
    val entities: List<HermesEntityData> = listOf()
)
