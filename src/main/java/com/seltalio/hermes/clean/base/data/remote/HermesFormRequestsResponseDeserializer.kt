/*
 * Reads the form-requests reply, taking "str" into result and the "formularios" array of arrays
 * into entities, with each request tagged as sent or received by deserializeHermesFormRequests.
 * Errors are logged, and whatever was set before the failure stays.
 */
package com.seltalio.hermes.clean.base.data.remote

import com.seltalio.hermes.clean.base.data.remote.Converters.deserializeHermesFormRequests
import com.seltalio.hermes.clean.forms.data.model.HermesFormRequestsResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

internal object HermesFormRequestsResponseDeserializer :
    JsonDeserializer<HermesFormRequestsResponse> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): HermesFormRequestsResponse {

        val hermesResponse = HermesFormRequestsResponse()

        try {
            json?.asJsonObject?.apply {

                if (has("str"))
                    hermesResponse.result = get("str").asString

                if (has("formularios")) {
                    val jsonForms = getAsJsonArray("formularios")
                    // If any group fails, no entities are set at all, because the list is assigned
                    // only after it is complete.
                    hermesResponse.entities = deserializeHermesFormRequests(jsonForms, context)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return hermesResponse
    }
}
