/*
 * Parses a JSON string in "yyyy-MM-dd'T'HH:mm:ss" form into a Date through TimeFormatter. A null
 * element gives null, and any read or parse failure is logged and also gives null, leaving the
 * field empty instead of failing the enclosing object.
 */
package com.seltalio.hermes.clean.base.data.remote

import com.seltalio.hermes.clean.base.utils.TimeFormatter
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type
import java.util.Date

internal object DateDeserializer : JsonDeserializer<Date> {

    override fun deserialize(
        element: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): Date? =

        element?.let {
            return try {
                TimeFormatter.parseDate(it.asString ?: "", "yyyy-MM-dd'T'HH:mm:ss")
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } ?: null
}
