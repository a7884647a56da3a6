/*
 * Gives callers one entry point for weather: the repository comes from
 * KodeinInjection(context).kodein, and each call runs a new LoadWeather use case against it.
 */
package com.seltalio.hermes.clean.weather.api

import android.content.Context

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.di.KodeinInjection
import com.seltalio.hermes.clean.weather.data.repository.WeatherRepository
import com.seltalio.hermes.clean.weather.domain.model.Weather
import com.seltalio.hermes.clean.weather.domain.usecases.LoadWeather

import org.kodein.di.generic.instance

class HermesWeather(context: Context) {
    private val repository : WeatherRepository by KodeinInjection(context).kodein.instance()

    /**
     * The default callback discards the result, so a call without one only starts the load.
     */
    fun loadWeather(localityId: Long, onResult: (Response<List<Weather>>) -> Unit = {}) {
        return LoadWeather(repository).execute(localityId, onResult)
    }

}
