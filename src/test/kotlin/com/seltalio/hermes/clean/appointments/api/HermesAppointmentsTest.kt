/*
 * Runs on ContentJobTest's server and signed-up user, and associates content owner code SOCIO-001.
 * It then reads appointments by month, by day and in detail, answers one and changes its status,
 * and turns a reminder on and off while watching AlarmManager. ok unwraps each Response or fails
 * the test with the error.
 */
package com.seltalio.hermes.clean.appointments.api

import android.app.AlarmManager
import android.content.Context
import com.seltalio.hermes.clean.ContentJobTest
import com.seltalio.hermes.clean.appointments.data.datasources.CacheAppointmentDataSource
import com.seltalio.hermes.clean.appointments.data.receivers.HermesAppointmentReceiver
import com.seltalio.hermes.clean.appointments.domain.model.HermesAppointment
import com.seltalio.hermes.clean.base.utils.TimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HermesAppointmentsTest : ContentJobTest() {

    @Test
    fun appointmentsByMonthAndDayAnsweredTheirStateChangedAndAReminderTurnedOnAndOff() {
        // The cache is cleared through the class, so it holds nothing before this test's reads.
        CacheAppointmentDataSource.clearCache()
        associate("SOCIO-001")
        val appointments = HermesAppointments(context)
        val date = TimeFormatter.parseDate("2030-05-20T11:00:00", "yyyy-MM-dd'T'HH:mm:ss")

        val byMonth = ok<Map<String, List<HermesAppointment>>> { appointments.getAppointmentsByMonth(true, it) }
        // Months are keyed by the date formatted as "MMMM yyyy"; the key must hold only
        // appointment 1.
        assertEquals(listOf(1L), byMonth.getValue(TimeFormatter.formatDate(date, "MMMM yyyy")).map { it.id })
        assertEquals(listOf(1L), ok<List<HermesAppointment>> { appointments.getAppointmentsByDate(date, it) }.map { it.id })
        val detail = ok<HermesAppointment> { appointments.getAppointmentDetail(1, it) }
        assertEquals("Revisión de precisión", detail.appointmentType)
        assertEquals(listOf(1L, 2L), detail.warnings!!.map { it.id })

        // Answer 2 to appointment 1. It reappears as the detail's response further down.
        ok<Unit> { appointments.responseAppointment(1, 2, it) }
        ok<Unit> { appointments.updateAppointmentStatus(1, "anulada", it) }
        ok<HermesAppointment> { appointments.getAppointmentDetail(1, it) }.let {
            assertEquals(2L, it.response)
            // Upper-cased, so the stored status may be in any case.
            assertEquals("ANULADA", it.status.uppercase())
        }

        val manager = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val receiver = HermesAppointmentReceiver::class.java.name
        // A function, so each call looks again at the scheduled alarms. It keeps only those whose
        // intent targets HermesAppointmentReceiver.
        val alarms = { manager.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.component?.className == receiver } }
        ok<Unit> { appointments.updateAppointmentNotificationStatus(1, 1, true, it) }
        val alarm = alarms().single()
        // 24 × 3600 × 1000 = 86,400,000 ms, so the reminder fires one day before the appointment
        // time parsed above.
        assertEquals(date.time - 24 * 3600 * 1000L, alarm.triggerAtTime)
        val intent = shadowOf(alarm.operation).savedIntent
                // At least one receiver in the manifest matches the alarm's intent.
                assertTrue(context.packageManager.queryBroadcastReceivers(intent, 0).isNotEmpty())
        assertTrue(ok<HermesAppointment> { appointments.getAppointmentDetail(1, it) }.warnings!!.first { it.id == 1L }.active)

        ok<Unit> { appointments.updateAppointmentNotificationStatus(1, 1, false, it) }
        // Turning warning 1 off leaves no alarm for the receiver.
        assertTrue(alarms().isEmpty())
    }
}
