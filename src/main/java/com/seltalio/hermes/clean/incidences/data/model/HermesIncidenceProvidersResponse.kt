/*
 * Holds the parsed reply of the provider request, with the providers read from the proveedores
 * key.
 */
package com.seltalio.hermes.clean.incidences.data.model

import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProvider
import com.google.gson.annotations.SerializedName

class HermesIncidenceProvidersResponse(

    @SerializedName("str")
    val result: String,

    @SerializedName("proveedores")
    val entities: List<HermesIncidentProvider> = listOf()

)
