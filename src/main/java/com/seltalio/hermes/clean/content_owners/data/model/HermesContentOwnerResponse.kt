/*
 * Carries a content-owner reply: str holds the status such as OK, info the owner list, and
 * paciente one owner, defaulting to EMPTY.
 */
package com.seltalio.hermes.clean.content_owners.data.model

import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner
import com.google.gson.annotations.SerializedName

class HermesContentOwnerResponse(
    @SerializedName("str") val result: String,
    @SerializedName("info") val entities: List<HermesContentOwner> = emptyList(),
    @SerializedName("paciente") val entity: HermesContentOwner = HermesContentOwner.EMPTY)
