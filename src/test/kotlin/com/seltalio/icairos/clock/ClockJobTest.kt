/*
 * Opens the digital clock from the lateral menu and checks its date line and moon phase, then that
 * the watch action hides both and a second press shows them again.
 */
package com.seltalio.icairos.clock

import android.view.View
import android.widget.TextView
import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.AppTesting.screen
import com.seltalio.icairos.AppTesting.tapMenuItem
import com.seltalio.icairos.AppTesting.waitUntil
import com.seltalio.icairos.R
import com.seltalio.icairos.clock.fragments.DigitalClockFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClockJobTest {

    @Test
    fun theDateInTheChosenLanguageWithTheMoonPhaseAndTheActionBarToggles() {
        AppTesting.signedIn()
        val main = AppTesting.launchMain()
        main.tapMenuItem(102)
        val clock = main.screen() as DigitalClockFragment
        val title = clock.requireView().findViewById<TextView>(R.id.date_title)
        // The date is filled in after the screen opens, so it is awaited rather than read at once.
        waitUntil { title.text.isNotEmpty() }
        // Today's date is formatted in both Spanish and English with the app's date format, and
        // either matches, since the chosen language may be either.
        val dates = listOf("es", "en").map { SimpleDateFormat(main.getString(R.string.date_format), Locale(it)).format(Date()) }
        assertTrue(title.text.toString() in dates)
        val moon = clock.requireView().findViewById<View>(R.id.north_lunar_phase)
        assertEquals(View.VISIBLE, moon.visibility)

        // The same action hides and shows both views, so two calls in a row must return them to
        // visible.
        clock.onClick(R.id.action_menu_watch)
        assertEquals(View.GONE to View.GONE, title.visibility to moon.visibility)
        clock.onClick(R.id.action_menu_watch)
        assertEquals(View.VISIBLE to View.VISIBLE, title.visibility to moon.visibility)
    }
}
