/*
 * Stores appointments in the local database and keeps device alarms in step with their warnings.
 * Reads load appointment rows and append the responses and warnings kept by their own DAOs. Saves
 * write the appointments first, then the session bookkeeping, then each appointment's responses
 * and warnings. Changing a warning's state reloads it and, from its active and alarm-created
 * flags, schedules or cancels an AlarmManager broadcast, then records the result so that the two
 * flags decide the next step.
 */
package com.seltalio.hermes.clean.appointments.data.datasources

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.seltalio.hermes.R
import com.seltalio.hermes.clean.appointments.data.receivers.HermesAppointmentReceiver
import com.seltalio.hermes.clean.appointments.domain.model.HermesAppointment
import com.seltalio.hermes.clean.appointments.domain.model.HermesAppointmentWarning
import com.seltalio.hermes.clean.base.data.local.AppDatabase
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.utils.TimeFormatter
import com.seltalio.hermes.clean.session.data.datasources.Module
import com.seltalio.hermes.clean.session.data.datasources.SessionDataSource

class LocalAppointmentDataSource(private val context: Context,
                                 private val database: AppDatabase,
                                 private val sessionDataSource: SessionDataSource) : AppointmentDataSource {

    override fun getAppointments(): Response<List<HermesAppointment>> {

        val appointments = getFilledAppointmentsWithItsWarningsAndResponses()

        // An empty list is reported as Error, so a database with no appointments looks the same as
        // a failed load.
        return when {
            appointments.isEmpty() -> return Response.Error("Unable to load ${HermesAppointment::class.simpleName} from DataSource")
            else -> Response.Success(appointments)
        }
    }

    override fun getAppointment(id: Long): Response<HermesAppointment> {

        val appointmentEntity = database.appointmentDao().loadAppointment(id)

        return when {
            // A missing row gives Error; a found one is returned with its responses and warnings
            // appended.
            appointmentEntity == null -> return Response.Error("Unable to load ${HermesAppointment::class.simpleName} from DataSource")
            else -> Response.Success(getFilledAppointmentWithItsWarningsAndResponses(appointmentEntity))
        }
    }

    override fun saveAppointments(appointments: List<HermesAppointment>): Response<List<HermesAppointment>> {

        val result = database.appointmentDao().saveItems(appointments)

        // The DAO result is checked only for emptiness.
        return when (result.isNotEmpty()) {
            true -> {
                // Runs after the appointment rows are written, so on the first sync the
                // appointments just saved are marked read and the last received id is read back
                // from them.
                setAllAppointmentsAsReadIfFirstTime()
                updateLasReceivedAppointmentId()


                // Null response or warning lists are skipped; responses are saved as given, while
                // each warning is first looked up.
                appointments.forEach {
                    it.responses?.let { responses ->
                        database.appointmentResponseDao().saveItems(responses)
                    }

                    it.warnings?.let { warnings ->
                        saveOrUpdateWarnings(warnings)
                    }
                }

                Response.Success(appointments)
            }
            false -> Response.Error("Unable to save ${HermesAppointment::class.simpleName} from DataSource")
        }
    }

    private fun saveOrUpdateWarnings(warnings: List<HermesAppointmentWarning>) {
        warnings.forEach {
            // The lookup uses both the warning id and the appointment id, so the same warning id
            // under another appointment counts as new.
            val warning = database.appointmentWarningDao().loadWarningForAppointment(it.id, it.appointmentId)

            when {
                warning == null -> database.appointmentWarningDao().saveItem(it)
                else -> database.appointmentWarningDao().saveItem(it.update(warning))
            }
        }
    }

    override fun responseAppointment(idAppointment: Long, idResponse: Long): Response<Unit> {

        val result = database.appointmentDao().selectResponse(idAppointment, idResponse)

        // The DAO returns a count of changed rows; zero, such as for an unknown pair of ids, is
        // reported as Error.
        return when (result > 0) {
            true -> Response.Success(Unit)
            false -> Response.Error("Unable to update ${HermesAppointment::class.simpleName} from DataSource")
        }

    }

    override fun updateAppointmentStatus(appointmentId: Long, status: String): Response<Unit> {

        val result = database.appointmentDao().updateAppointmentStatus(appointmentId, status)

        return when (result > 0) {
            true -> Response.Success(Unit)
            false -> Response.Error("Unable to update ${HermesAppointment::class.simpleName} from DataSource")
        }
    }

    override fun updateAppointmentWarningState(appointmentId: Long, warningId: Long, status: Boolean): Response<Unit> {
        val result = database.appointmentWarningDao().updateStatus(appointmentId, warningId, status)

        return when (result > 0) {
            // Alarms are synced only when a row actually changed, so a failed update leaves them
            // untouched.
            true -> {
                updateAppointmentNotifications(appointmentId, warningId)
                Response.Success(Unit)
            }

            false -> Response.Error("Unable to update ${HermesAppointment::class.simpleName} from DataSource")
        }
    }

    private fun updateAppointmentNotifications(appointmentID: Long, warningID: Long) {
        // Both are reloaded so that the newly stored active flag is seen; if either is missing,
        // nothing happens.
        val appointment = database.appointmentDao().loadAppointment(appointmentID) ?: return
        val warning = database.appointmentWarningDao().loadWarningForAppointment(warningID, appointmentID) ?: return

        // Active without an alarm schedules one and inactive with an alarm cancels it; the other
        // two combinations already match and are left alone.
        when {
            warning.active && !warning.isAlarmCreated -> createAlarm(appointment, warning)
            !warning.active && warning.isAlarmCreated -> cancelAlarm(appointment, warning)
        }
    }

    private fun createAlarm(appointment: HermesAppointment, warning: HermesAppointmentWarning) {
        val pendingIntent = createPendingIntent(appointment, warning)

        // For an advance of 2 the trigger is 2 * 60 * 60 * 1000 = 7,200,000 ms before the
        // appointment, as wall-clock time that wakes the device.
        with(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager) {

            // The warning's advance is given in hours before the appointment
            set(AlarmManager.RTC_WAKEUP, appointment.date.time - warning.advance * 60 * 60 * 1000, pendingIntent)

            // Marking the alarm as created stops a repeated active update from scheduling it
            // twice.
            database.appointmentWarningDao().updateAlarmCreatedState(appointment.id, warning.id, true)

        }
    }

    private fun cancelAlarm(appointment: HermesAppointment, warning: HermesAppointmentWarning) {
        // The rebuilt intent has the same component, action, data and request code, which is what
        // AlarmManager matches when cancelling. Extras are not compared.
        val pendingIntent = createPendingIntent(appointment, warning)

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)

        // Clearing the flag lets a later reactivation schedule a fresh alarm.
        database.appointmentWarningDao().updateAlarmCreatedState(appointment.id, warning.id, false)
    }

    private fun createPendingIntent(appointment: HermesAppointment, warning: HermesAppointmentWarning): PendingIntent {
        val intent = Intent(context, HermesAppointmentReceiver::class.java)

        val bundle = Bundle().apply {
            putString("appointmentId", appointment.id.toString())
            // The message holds the appointment date formatted when the alarm is created.
            putString("appointmentMessage", context.getString(R.string.appointment_notification_message, TimeFormatter.formatDate(appointment.date, "EEEE dd 'de' MMMM 'de' yyyy',' HH:mm")))
        }

        intent.putExtras(bundle)
        intent.action = "com.seltalio.hermes.appointments.DATE_ACTION"
        // For appointment 10 and warning 3 the data is appointment:10-3, which differs per pair
        // even when two id sums are equal.
        intent.data = Uri.fromParts("appointment", "${appointment.id}-${warning.id}", null)

        // The request code is the id sum truncated to Int, e.g. appointment 10 and warning 3 give
        // 13. With the fixed action and the data holding both ids, it identifies this
        // PendingIntent for a later cancel.
        // FLAG_CANCEL_CURRENT drops any earlier one, so the extras carry the current date.
        val notifyPendingIntent = PendingIntent.getBroadcast(context, (appointment.id + warning.id).toInt(), intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        return notifyPendingIntent
    }

    private fun updateLasReceivedAppointmentId() {
        sessionDataSource.setLastReceivedId(Module.APPOINTMENTS, database.appointmentDao().getLastReceivedAppointmentId())
    }

    private fun setAllAppointmentsAsReadIfFirstTime() {
        // Only while the module is in its first-time state are all stored appointments marked
        // read.
        when (sessionDataSource.isFirstTime(Module.APPOINTMENTS)) {
            true -> database.appointmentDao().setAllAppointmentsAsRead()
            else -> {}
        }
    }

    private fun getFilledAppointmentsWithItsWarningsAndResponses(): List<HermesAppointment> {
        val appointments = database.appointmentDao().loadAppointments()

        // The helper fills each appointment in place and returns the same object.
        appointments.forEach {
            val filledAppointment = getFilledAppointmentWithItsWarningsAndResponses(it)

            filledAppointment.warnings?.let { warnings ->
                it.warnings = warnings
            }

            filledAppointment.responses?.let { responses ->
                it.responses = responses
            }
        }

        return appointments
    }

    private fun getFilledAppointmentWithItsWarningsAndResponses(appointment: HermesAppointment): HermesAppointment {
        // Stored rows are appended only to lists that are already non-null, so a null list stays
        // null; for example, one response on the entity plus two stored rows gives three.
        appointment.responses?.let {
            appointment.responses = it + database.appointmentResponseDao().loadResponsesForAppointment(appointment.id)
        }

        appointment.warnings?.let {
            appointment.warnings = it + database.appointmentWarningDao().loadWarningsForAppointment(appointment.id)
        }

        return appointment
    }

}
