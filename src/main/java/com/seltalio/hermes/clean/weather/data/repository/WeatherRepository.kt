/*
 * Loads a locality's weather from the local source first and goes to the remote source only when
 * the local one returns an error. A remote success is stored through the local source, and the
 * caller gets what that save returns.
 */
package com.seltalio.hermes.clean.weather.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.weather.data.datasources.WeatherDataSource
import com.seltalio.hermes.clean.weather.domain.model.Weather

class WeatherRepository(
    private val localWeatherDataSource: WeatherDataSource,
    private val remoteWeatherDataSource: WeatherDataSource
) {
    /**
     * onResult is called once, before this method returns; its default value discards the result.
     */
    fun loadWeather(localityId: Long, onResult: (Response<List<Weather>>) -> Unit = {}) {
        val response = localWeatherDataSource.loadWeather(localityId)
        when (response) {
            is Response.Success -> onResult(response)
            is Response.Error -> onResult(loadWeatherFromRemote(localityId))
        }
    }

    private fun loadWeatherFromRemote(localityId: Long): Response<List<Weather>> {
        val response = remoteWeatherDataSource.loadWeather(localityId)
        // Remote errors go to the caller unchanged, while a remote success is swapped for the
        // saveWeather result.
        return when (response) {
            is Response.Success -> localWeatherDataSource.saveWeather(response.data, localityId)
            is Response.Error -> response
        }
    }
}
