/*
 * Turns a JSON text into a list of PhoneSection objects with Gson. Any failure in parsing is
 * logged and gives an empty list rather than an exception.
 */
package com.seltalio.icairos.phones.components

import android.util.Log
import com.seltalio.icairos.base.components.JSONParser
import com.seltalio.icairos.phones.model.PhoneSection
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

class PhoneSectionParser: JSONParser<String, List<PhoneSection>> {

    override fun parse(input: String): List<PhoneSection> {
        return try {
            // The input must be a top-level JSON array, because asJsonArray throws on an object or
            // a primitive and that lands in the catch.
            Gson().fromJson<List<PhoneSection>>(JsonParser().parse(input).asJsonArray,
                    object : TypeToken<List<PhoneSection>>() {}.type)
        } catch (exception: Exception) {
            Log.e("PARSE_ERROR", exception.localizedMessage)
            emptyList()
        }
    }
}
