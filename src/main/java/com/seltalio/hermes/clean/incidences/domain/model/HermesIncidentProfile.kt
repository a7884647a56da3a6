package com.seltalio.hermes.clean.incidences.domain.model

import com.google.gson.annotations.SerializedName

/**
 * Property names may change freely, but the JSON keys in SerializedName must stay as they are.
 */
data class HermesIncidentProfile(@SerializedName("id")
                                 var id: Long = -1,
                                 @SerializedName("nombre")
                                 var name: String? = "",
                                 @SerializedName("icono")
                                 var icon: String? = "")
