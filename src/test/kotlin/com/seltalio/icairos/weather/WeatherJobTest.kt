/*
 * Signs in, launches the main activity, opens the weather screen through menu item 109 and waits
 * until the forecast is shown. It then checks today's and tomorrow's maximum and minimum
 * temperatures, both dates in dd-MM-yyyy, and that both weather icons have a drawable. Last,
 * tapping more info must start a view intent for an address that ends with the configured locality
 * id.
 */
package com.seltalio.icairos.weather

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.BuildConfig
import com.seltalio.icairos.AppTesting.screen
import com.seltalio.icairos.AppTesting.tapMenuItem
import com.seltalio.icairos.AppTesting.waitUntil
import com.seltalio.icairos.R
import com.seltalio.icairos.weather.fragments.WeatherFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WeatherJobTest {

    @Test
    fun todayAndTomorrowForTheLocalityAndMoreInfo() {
        AppTesting.signedIn()
        val main = AppTesting.launchMain()
        main.tapMenuItem(109)
        val weather = (main.screen() as WeatherFragment).requireView()
        fun text(id: Int) = weather.findViewById<TextView>(id).text.toString()
        // Reading the views before the today maximum has text would find empty labels, so
        // waitUntil holds the test until that text appears.
        waitUntil { text(R.id.today_max_value).isNotEmpty() }
        // The data file's Alcalá la Real (23002, the configured locality): today 24/12, tomorrow 22/11,
        // shown as the SDK's Float temperatures print.
        assertEquals(listOf("24.0º", "12.0º", "22.0º", "11.0º"),
            listOf(R.id.today_max_value, R.id.today_min_value, R.id.tomorrow_max_value, R.id.tomorrow_min_value).map(::text))
        val day = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        assertEquals(day.format(Date()), text(R.id.current_date))
        // Tomorrow is now plus 86,400,000 ms, formatted the same way as today.
        assertEquals(day.format(Date(System.currentTimeMillis() + 24 * 3600 * 1000L)), text(R.id.tomorrow_date))
        assertNotNull(weather.findViewById<ImageView>(R.id.current_weather_icon).drawable)
        assertNotNull(weather.findViewById<ImageView>(R.id.tomorrow_weather_icon).drawable)

        weather.findViewById<View>(R.id.more_info).performClick()
        // Robolectric records the intent that the click started instead of opening it, and
        // nextStartedActivity returns that intent.
        shadowOf(main).nextStartedActivity.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            // AEMET's page of the same town as the forecast.
            assertEquals(23002L, BuildConfig.WEATHER_LOCALITY_ID)
            // Only the start and end of the address are checked, so any town name may come between
            // them.
            assertTrue(it.dataString!!.startsWith("http://www.aemet.es/es/eltiempo/prediccion/municipios/"))
            assertTrue(it.dataString!!.endsWith("-id${BuildConfig.WEATHER_LOCALITY_ID}"))
        }
    }
}
