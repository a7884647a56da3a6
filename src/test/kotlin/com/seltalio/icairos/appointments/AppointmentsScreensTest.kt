/*
 * Drives the appointments screens of a signed-in account associated with SOCIO-001 and checks what
 * the server keeps. The first test goes from the monthly list to the calendar and on to a detail;
 * the second opens a detail from a pushed notification, answers it and toggles one reminder. The
 * appointment and reminder helpers read the server's state back through the same API the app
 * calls, so each assertion compares the screen's action with what was stored.
 */
package com.seltalio.icairos.appointments

import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.AppTesting.open
import com.seltalio.icairos.AppTesting.screen
import com.seltalio.icairos.AppTesting.texts
import com.seltalio.icairos.R
import com.seltalio.icairos.appointments.fragments.AppointmentDetailFragment
import com.seltalio.icairos.appointments.fragments.AppointmentsCalendarFragment
import com.seltalio.icairos.appointments.fragments.AppointmentsFragment
import com.seltalio.icairos.news.ContentScreens
import com.seltalio.icairos.news.ContentScreens.tap
import com.seltalio.icairos.news.ContentScreens.tapMarkedDay
import com.seltalio.icairos.news.ContentScreens.tapMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Appointments: by month and on the calendar; one answered and its reminder turned on and off; a notification opens one. */
@RunWith(RobolectricTestRunner::class)
class AppointmentsScreensTest {

    /** The appointment as the server keeps it. */
    private fun appointment(id: Long): JsonObject =
        JsonParser.parseString(ContentScreens.post("api/v2/info/citas", "userToken" to ContentScreens.userToken()))
            .asJsonObject.getAsJsonArray("info").map { it.asJsonObject }.first { it.get("id").asLong == id }

    /**
     * Reads the "activo" flag of reminder [id] in appointment 1's "aviso" array; first throws if
     * no reminder has that id.
     */
    private fun reminder(id: Long): Boolean =
        appointment(1).getAsJsonArray("aviso").map { it.asJsonObject }.first { it.get("id").asLong == id }.get("activo").asBoolean

    @Test
    fun appointmentsByMonthAndOnTheCalendar() {
        // Sign-in and association come before MainActivity is built, so the appointments it loads
        // belong to SOCIO-001.
        AppTesting.signedIn()
        ContentScreens.associate("SOCIO-001")
        val main = AppTesting.launchMain()
        main.open(AppointmentsFragment())
        assertTrue(main.texts().containsAll(listOf("Revisión de precisión", "Elena Prieto")))

        main.tapMenu(R.id.action_calendar)
        assertTrue(main.screen() is AppointmentsCalendarFragment)
        // The day is chosen by the date and time of an appointment it holds, and the title tapped
        // then is that appointment's entry in the day's list.
        main.tapMarkedDay("2030-05-20 12:00")
        main.tap("Revisión de precisión")
        assertTrue(main.screen() is AppointmentDetailFragment)
    }

    @Test
    fun anAppointmentsNotificationOpensItToBeAnsweredAndItsReminderTurnedOnAndOff() {
        AppTesting.signedIn()
        ContentScreens.associate("SOCIO-001")
        // A pushed payload of type "C" with id 1 makes MainActivity open appointment 1's detail
        // straight away instead of the default screen.
        val main = AppTesting.launchMain(ContentScreens.pushed("""{"id":"1","uuid":"cita-1","tipo":"C","mensaje":"Cita el 20 de mayo"}"""))
        assertTrue(main.screen() is AppointmentDetailFragment)
        assertTrue(main.texts().containsAll(listOf("Trae el reloj con la corona desenroscada.", "Taller central")))

        main.findViewById<android.view.View>(R.id.assistance_container).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        AppTesting.waitUntil { main.texts().contains("Acudiré") }
        // The answer is checked on the server, not just on screen, so a reply the app never sent
        // would fail here.
        assertEquals(1L, appointment(1).getAsJsonObject("respuesta").get("id").asLong)

        // The first checkbox of the reminder container is the one-day reminder; its label is
        // asserted before it is tapped.
        val dayBefore = main.findViewById<android.view.ViewGroup>(R.id.notification_container).getChildAt(0) as CheckBox
        assertEquals("24 horas antes", dayBefore.text.toString())
        dayBefore.performClick()
        // Each tap is awaited until the server's flag follows it, first on and then off, so both
        // directions reach the server.
        AppTesting.waitUntil { reminder(1) }
        dayBefore.performClick()
        AppTesting.waitUntil { !reminder(1) }
    }
}
