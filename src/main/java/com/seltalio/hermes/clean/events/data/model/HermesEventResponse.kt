/*
 * Gson body of all three event endpoints, with "str" mapped to result and the "eventos" array to
 * entities.
 */
package com.seltalio.hermes.clean.events.data.model

import com.seltalio.hermes.clean.events.domain.model.HermesEvent
import com.google.gson.annotations.SerializedName

class HermesEventResponse(

    @SerializedName("str")
    val result: String,

    @SerializedName("eventos")
    val entities: List<HermesEvent> = emptyList()
)
