/*
 * Retrofit API for two GET calls: one asks for a locality's daily forecast using an API key and
 * returns a reply carrying a data URL; the other returns a list of forecast data.
 */
package com.seltalio.hermes.clean.weather.data.remote

import com.seltalio.hermes.clean.weather.data.model.HermesWeatherDataResponse
import com.seltalio.hermes.clean.weather.data.model.HermesWeatherResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface WeatherService {

    @GET("opendata/api/prediccion/especifica/municipio/diaria/{localityId}")
    fun loadWeatherDataUrl(
        @Path("localityId") localityId: Long,
        @Query("api_key") apiKey: String
    ): Call<HermesWeatherResponse>

    /**
     * The "." path resolves to the base URL itself, so the list comes from whatever base URL this
     * instance was built with.
     */
    @GET(".")
    fun loadWeather(): Call<List<HermesWeatherDataResponse>>
}
