/*
 * Gson adapters that accept loosely typed server JSON. Numbers, booleans and photo lists arriving
 * in varying shapes become Kotlin values, and JSON objects whose values are records become lists
 * of those records. Each reader catches its own exceptions and returns null or a partial list
 * instead of failing the whole parse. The long adapter also passes timestamps through
 * fromSecondsToMillis, which lets second-based values arrive as milliseconds.
 */
package com.seltalio.icairos.base.data.remote

import com.seltalio.icairos.watch.domain.model.Expense
import com.seltalio.icairos.watch.domain.model.Monitoring
import com.seltalio.icairos.watch.domain.model.Photo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Type
import java.util.Locale

object Converters {
    class PhotoAdapter : TypeAdapter<List<Photo>>() {
        /**
         * Only each photo's url is written, so other Photo fields are not sent.
         */
        override fun write(out: JsonWriter?, value: List<Photo>?) {
            out?.beginArray()
            value?.forEach { photo -> out?.value(photo.url)}
            out?.endArray()
        }

        /**
         * Only an array of strings produces photos. Any other token is skipped and gives an empty
         * list, and empty urls are dropped.
         */
        override fun read(reader: JsonReader?): List<Photo> {
            val list = mutableListOf<Photo>()
            reader?.let {
                if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                    reader.beginArray()
                    while (reader.hasNext()) {
                        val url = reader.nextString()
                        if (url.isNullOrEmpty()) continue
                        list.add(Photo(url))
                    }
                    reader.endArray()
                } else {
                    reader.skipValue()
                }
            }

            return list
        }
    }

    class LongAdapter : TypeAdapter<Long>() {
        override fun write(out: JsonWriter?, value: Long?) {
            out?.value(value)
        }

        override fun read(reader: JsonReader?): Long? {
            return try {
                // A non-number token is skipped and read as 0.0, which the conversion turns into
                // 0. For example, 1700000000 becomes 1700000000000.
                val value = if (reader?.peek() == JsonToken.NUMBER) reader.nextDouble() else { reader?.skipValue(); 0.0 }
                fromSecondsToMillis(value)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
    class DoubleAdapter : TypeAdapter<Double>() {
        override fun write(out: JsonWriter?, value: Double?) {
            // The number is sent as a JSON string, for example 1.5 as "1.5".
            out?.value(value.toString())
        }

        override fun read(reader: JsonReader?): Double? {
            return try {
                when (reader?.peek()) {
                    JsonToken.NUMBER -> reader.nextDouble()
                    JsonToken.STRING -> {
                        // A decimal comma is accepted, so "40,5" becomes 40.5. An empty string
                        // reads as 0.0, and non-numeric text throws and ends in the catch as null.
                        val latitude = reader.nextString()?.replace(",", ".")

                        if (latitude.isNullOrEmpty())
                            0.0
                        else
                            latitude.toDouble()
                    }
                    else -> {
                        reader?.skipValue()
                        0.0
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    class IntAdapter : TypeAdapter<Int>() {
        override fun write(out: JsonWriter?, value: Int?) {
            out?.value(value.toString())
        }

        override fun read(reader: JsonReader?): Int? {
            return try {
                when (reader?.peek()) {
                    // nextInt throws on a fractional number such as 2.5, and the catch then
                    // returns null.
                    JsonToken.NUMBER -> reader.nextInt()
                    JsonToken.STRING -> {
                        val value = reader.nextString()
                        if (value.isNullOrEmpty())
                            0
                        else
                            value.toInt()
                    }
                    else -> {
                        reader?.skipValue()
                        0
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    class BooleanAdapter : TypeAdapter<Boolean>() {
        override fun write(out: JsonWriter?, value: Boolean?) {
            out?.value(value.toString())
        }

        override fun read(reader: JsonReader?): Boolean? {
            return try {
                when (reader?.peek()) {
                    JsonToken.STRING -> {
                        // Any string whose first letter is S in either case counts as true, such
                        // as "s" or "SI". Every other string, including "true", is false.
                        reader.nextString()?.uppercase(Locale.ROOT)?.startsWith("S") ?: false
                    }

                    JsonToken.BOOLEAN -> reader.nextBoolean()
                    else -> {
                        // Numbers, nulls and other tokens are skipped and read as false.
                        reader?.skipValue()
                        false
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    class MonitoringJsonDeserializer: JsonDeserializer<List<Monitoring>>{
        /**
         * Takes a JSON object and deserializes each of its values as a Monitoring in entry order.
         * The keys are discarded.
         */
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): List<Monitoring> {
            val list = mutableListOf<Monitoring>()
            json?.let {
                try {
                    val jsonObject = it.asJsonObject
                    for (entry in jsonObject.entrySet()) {
                        // A value that is not an object throws a ClassCastException. The catch
                        // then returns the records read before it and drops the rest.
                        val user: Monitoring = context.deserialize(entry.value as JsonObject, Monitoring::class.java)
                        list.add(user)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            return list
        }
    }

    class ExpenseJsonDeserializer: JsonDeserializer<List<Expense>>{
        /**
         * Applies the same flattening to Expense records, with the same partial result when an
         * entry fails.
         */
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): List<Expense> {
            val list = mutableListOf<Expense>()
            json?.let {
                try {
                    val jsonObject = it.asJsonObject
                    for (entry in jsonObject.entrySet()) {
                        val user: Expense = context.deserialize(entry.value as JsonObject, Expense::class.java)
                        list.add(user)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            return list
        }
    }

    // Values below 1e12 are taken as seconds and converted to milliseconds
    fun fromSecondsToMillis(value: Double): Long {
        // For example, 1.7e9 is multiplied to 1.7e12, while 1.7e12 passes through unchanged.
        // Fractional seconds keep their milliseconds before truncation: 1.5 gives 1500.
        return if (value / 1_000_000_000_000.0 >= 1) value.toLong() else (value * 1000).toLong()
    }
}
