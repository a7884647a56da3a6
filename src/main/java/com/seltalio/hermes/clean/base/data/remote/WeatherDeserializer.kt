/*
 * Builds a Weather from a forecast object. The "estadoCielo" periods set sky and description,
 * "temperatura" sets the maximum and minimum, and "fecha" is parsed as yyyy-MM-dd. Each key is
 * optional.
 */
package com.seltalio.hermes.clean.base.data.remote

import com.seltalio.hermes.clean.base.data.remote.Converters.getSkyValues
import com.seltalio.hermes.clean.base.data.remote.Converters.getTemperature
import com.seltalio.hermes.clean.base.utils.TimeFormatter
import com.seltalio.hermes.clean.weather.domain.model.Weather
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

internal object WeatherDeserializer : JsonDeserializer<Weather> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Weather {

        var weather = Weather()

        // The steps run in order under one try, so an error in the temperatures leaves the date
        // unset while an already filled sky is kept.
        try {
            json?.asJsonObject?.apply {

                if (has("estadoCielo")) {
                    val skyArray = get("estadoCielo").asJsonArray
                    weather = getSkyValues(skyArray, weather)
                }

                if (has("temperatura")) {
                    val tempObject = getAsJsonObject("temperatura")
                    weather = getTemperature(tempObject, weather)
                }

                if (has("fecha")) {
                    weather.date =
                        TimeFormatter.parseDate(get("fecha").asString, "yyyy-MM-dd")
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return weather
    }
}
