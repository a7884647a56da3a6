/*
 * Holds the parsed reply of the incidence-profile request, with the profiles read from the
 * perfiles_incidencia key.
 */
package com.seltalio.hermes.clean.incidences.data.model

import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProfile
import com.google.gson.annotations.SerializedName

class HermesIncidenceProfilesResponse(

    @SerializedName("str")
    val result: String,

    @SerializedName("perfiles_incidencia")
    val entities: List<HermesIncidentProfile> = listOf()

)
