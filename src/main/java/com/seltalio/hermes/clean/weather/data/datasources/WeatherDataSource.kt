/*
 * Sets the contract shared by the local and remote weather sources. Both methods default to
 * returning their error Response, so a source overrides only what it supports.
 */
package com.seltalio.hermes.clean.weather.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.weather.domain.model.Weather

interface WeatherDataSource {

    fun saveWeather(weather: List<Weather>, localityId: Long) : Response<List<Weather>> = Response.Error(WeatherDataSource.ERROR_SAVING_WEATHER)

    fun loadWeather(localityId: Long) : Response<List<Weather>> = Response.Error(WeatherDataSource.ERROR_LOADING_WEATHER)

    companion object {
        const val ERROR_SAVING_WEATHER = "Unable to save weather from DataSource"
        const val ERROR_LOADING_WEATHER = "Unable to load weather from DataSource"
    }
}
