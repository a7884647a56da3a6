/*
 * Gson model of one element from the weather data list, holding its prediction.
 */
package com.seltalio.hermes.clean.weather.data.model

import com.google.gson.annotations.SerializedName

class HermesWeatherDataResponse(
    @SerializedName("prediccion")
    val prediction: WeatherPrediction? = WeatherPrediction()
)
