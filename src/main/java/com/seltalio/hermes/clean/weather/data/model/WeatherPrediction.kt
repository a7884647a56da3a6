/*
 * Gson model that maps the "dia" array of a prediction to domain Weather objects, empty by
 * default.
 */
package com.seltalio.hermes.clean.weather.data.model

import com.seltalio.hermes.clean.weather.domain.model.Weather
import com.google.gson.annotations.SerializedName

class WeatherPrediction(
    @SerializedName("dia")
    val dayWeather: List<Weather> = ArrayList()
)
