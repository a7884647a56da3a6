/*
 * Holds a parsed incidence reply, which may carry one incidence under incidencia, a list under
 * incidencias, or both.
 */
package com.seltalio.hermes.clean.incidences.data.model

import com.seltalio.hermes.clean.incidences.domain.model.HermesIncident
import com.google.gson.annotations.SerializedName

class HermesIncidenceResponse(

    @SerializedName("str")
    val result: String,

    @SerializedName("incidencia")
    val entity: HermesIncident? = null,

    @SerializedName("incidencias")
    val entities: List<HermesIncident> = listOf()

)
