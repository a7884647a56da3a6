/*
 * Use case that takes a locality id as its parameter and hands it to the repository, which reports
 * the list of Weather for that locality.
 */
package com.seltalio.hermes.clean.weather.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.weather.data.repository.WeatherRepository
import com.seltalio.hermes.clean.weather.domain.model.Weather

class LoadWeather(
    private val repository: WeatherRepository
) : UseCase<Long, List<Weather>>() {
    /**
     * onResult is passed on unchanged, so the repository's local-then-remote order decides what it
     * receives.
     */
    override fun run(params: Long, onResult: (Response<List<Weather>>) -> Unit) {
        repository.loadWeather(params, onResult)
    }
}
