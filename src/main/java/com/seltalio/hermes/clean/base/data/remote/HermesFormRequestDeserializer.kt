/*
 * Builds a HermesFormRequest in two passes: a plain Gson fills the directly mapped fields, then
 * the numbered approver keys are collected into validations. Any error is logged, and the request
 * built so far is returned, or a blank one if the first pass failed.
 */
package com.seltalio.hermes.clean.base.data.remote

import com.seltalio.hermes.clean.base.data.remote.Converters.deserializeHermesFormValidations
import com.seltalio.hermes.clean.forms.domain.model.HermesFormRequest
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

internal object HermesFormRequestDeserializer : JsonDeserializer<HermesFormRequest> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): HermesFormRequest {

        var form = HermesFormRequest()

        try {
            json?.asJsonObject?.apply {

                // Gson() has no adapters registered, so the fields are filled by reflection and
                // this deserializer is not entered again for the same object.
                form = Gson().fromJson(this, HermesFormRequest::class.java)

                form.validations = deserializeHermesFormValidations(this, context)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return form
    }
}
