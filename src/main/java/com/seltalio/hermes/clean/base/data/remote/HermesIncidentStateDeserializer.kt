/*
 * Maps a numeric incident state to HermesIncidentState: 1 is in review, 2 accepted, 3 canceled.
 * Any other number, a null element, or a value that cannot be read as an int gives null, with read
 * failures logged.
 */
package com.seltalio.hermes.clean.base.data.remote

import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentState
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

internal object HermesIncidentStateDeserializer : JsonDeserializer<HermesIncidentState> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): HermesIncidentState? {

        var hermesIncidentState: HermesIncidentState? = null

        try {
            // asInt also accepts a numeric string primitive such as "2".
            hermesIncidentState = json?.asInt?.let {
                when (it) {
                    1 -> HermesIncidentState.IN_REVIEW
                    2 -> HermesIncidentState.ACCEPTED
                    3 -> HermesIncidentState.CANCELED
                    else -> null
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return hermesIncidentState
    }
}
