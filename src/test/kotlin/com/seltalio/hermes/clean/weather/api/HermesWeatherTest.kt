package com.seltalio.hermes.clean.weather.api

import androidx.test.core.app.ApplicationProvider
import com.seltalio.hermes.clean.await
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.signIn
import com.seltalio.hermes.clean.weather.domain.model.Weather
import com.seltalio.hermes.clean.weather.data.datasources.LocalWeatherDataSource
import com.seltalio.icairos.AppTesting
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HermesWeatherTest {

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun HermesWeather.load(locality: Long) =
        (await<Response<List<Weather>>> { loadWeather(locality, it) } as Response.Success).data.map { it.description }

    @Test
    fun theForecastOfALocalityInTwoStepsCachedForTheDayPerLocality() {
        // The weather host and key, read once from BuildConfig, point at the JVM's one server (TestApp).
        signIn(context, AppTesting.server)
        val weather = HermesWeather(context)

        val town = weather.load(23002)
        assertEquals(7, town.size)
        assertEquals("Despejado", town[0])
        assertEquals(listOf("Poco nuboso", "Nuboso", "Despejado"), weather.load(8019))
        // What is stored for the day is served, and the server isn't asked again.
        val local = LocalWeatherDataSource(context)
        local.saveWeather((local.loadWeather(23002) as Response.Success).data.take(1), 23002)
        assertEquals(town.take(1), weather.load(23002))
    }
}
