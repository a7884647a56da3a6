package com.seltalio.hermes.clean.weather.api

import androidx.test.core.app.ApplicationProvider
import com.seltalio.hermes.clean.await
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.signIn
import com.seltalio.hermes.clean.weather.domain.model.Weather
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.hermes.HermesServer

@RunWith(RobolectricTestRunner::class)
class HermesWeatherTest {

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun HermesWeather.load(locality: Long) =
        (await<Response<List<Weather>>> { loadWeather(locality, it) } as Response.Success).data.map { it.description }

    @Test
    fun theForecastOfALocalityInTwoStepsCachedForTheDayPerLocality() {
        // The weather host and key are read once, from these properties, when the SDK first reads its BuildConfig.
        val server = HermesServer()
        val url = server.start()
        System.setProperty("icairos.weather.host", url)
        System.setProperty("icairos.aemet.key", server.aemetApiKey())
        signIn(context, server)
        val weather = HermesWeather(context)

        val madrid = weather.load(28079)
        assertEquals(7, madrid.size)
        assertEquals("Despejado", madrid[0])
        assertEquals(listOf("Poco nuboso", "Nuboso", "Despejado"), weather.load(8019))
        server.stop()
        assertEquals(madrid, weather.load(28079))
    }
}
