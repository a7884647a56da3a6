/*
 * Gson model for the entity-list reply. The JSON key "str" fills result and "info" fills entities.
 */
package com.seltalio.hermes.clean.entities.data.model

import com.seltalio.hermes.clean.entities.domain.model.HermesEntity
import com.google.gson.annotations.SerializedName

class HermesEntityResponse(
    @field:SerializedName("str")
    val result: String,
    @field:SerializedName("info")
    val entities: List<HermesEntity> = listOf()
)
