/*
 * Fetches weather in two requests. The first goes through the injected client and returns a data
 * URL; the second downloads the forecast from that URL. Saving always returns the saving error,
 * and every failure ends as the loading error.
 */
package com.seltalio.hermes.clean.weather.data.datasources

import com.seltalio.hermes.BuildConfig
import com.seltalio.hermes.clean.base.data.remote.HttpClient
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.weather.domain.model.Weather

class RemoteWeatherDataSource(var client: HttpClient = HttpClient(BuildConfig.WEATHER_HOST)) : WeatherDataSource {

    override fun saveWeather(weather: List<Weather>, localityId: Long): Response<List<Weather>> {
        return Response.Error(WeatherDataSource.ERROR_SAVING_WEATHER)
    }

    override fun loadWeather(localityId: Long): Response<List<Weather>> {
        return try {
            val weatherUrl = try {
                // A missing body or dataUrl becomes an empty string, which the check below turns
                // into the loading error.
                val url = client.weatherService().loadWeatherDataUrl(localityId, BuildConfig.AEMET_API_KEY).execute().body()?.dataUrl
                url ?: ""
            } catch (e: Exception) {
                // Rethrown so that the outer catch turns it, like any other exception, into the
                // loading error.
                throw IllegalStateException(e.localizedMessage ?: "")
            }

            if (weatherUrl.isEmpty()) {
                Response.Error(WeatherDataSource.ERROR_LOADING_WEATHER)
            } else {
                loadWeatherData(weatherUrl)
            }
        } catch(e: Exception) {
            Response.Error(WeatherDataSource.ERROR_LOADING_WEATHER)
        }
    }

    fun loadWeatherData(url: String): Response<List<Weather>> {
        return try {
            //Make sure the host ends with a slash; a client of its own, so the shared one keeps its host
            val weather = try {
                HttpClient(if (url.endsWith("/")) url else "$url/").weatherService().loadWeather().execute().body()?.let {
                    // Only the first element is read. If the array is empty, it[0] throws, which
                    // also ends as the loading error. A null dayWeather becomes an empty list and
                    // is then reported as an error.
                    it[0].prediction?.dayWeather
                }
            } catch (e: Exception) {
                throw IllegalStateException(e.localizedMessage ?: "")
            }
                ?: emptyList()

            if (weather.isEmpty()) {
                Response.Error(WeatherDataSource.ERROR_LOADING_WEATHER)
            } else {
                Response.Success(weather)
            }
        } catch(e: Exception) {
            Response.Error(WeatherDataSource.ERROR_LOADING_WEATHER)
        }
    }

}
