/*
 * Holds the id and dni JSON fields Gson maps, defaulting to -1 and empty.
 */
package com.seltalio.hermes.clean.content_owners.data.model

import com.google.gson.annotations.SerializedName

class HermesContentOwnerData(@SerializedName("id") val id: Long = -1L,
                             @SerializedName("dni") val dni: String = "")
