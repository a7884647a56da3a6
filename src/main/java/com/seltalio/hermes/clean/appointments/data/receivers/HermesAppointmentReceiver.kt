/*
 * Broadcast receiver that turns a scheduled appointment broadcast into a notification on the
 * appointments channel. It reads the appointment id and message from the intent extras and builds
 * a HermesNotificationMessage. It then hands that message to a new HermesNotificationSender.
 */
package com.seltalio.hermes.clean.appointments.data.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.seltalio.hermes.clean.fcm.domain.model.HermesNotificationMessage
import com.seltalio.hermes.clean.fcm.service.HermesNotificationSender
import com.seltalio.hermes.clean.fcm.service.HermesNotificationSender.AppNotificationsChannel

class HermesAppointmentReceiver : BroadcastReceiver() {

    /**
     * The code that schedules these broadcasts must use exactly these action and extra key
     * strings, or they are ignored here.
     */
    companion object {
        const val APPOINTMENT_DATE_ACTION = "com.seltalio.hermes.appointments.DATE_ACTION"
        const val APPOINTMENT_ID = "appointmentId"
        const val APPOINTMENT_MESSAGE = "appointmentMessage"
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // Broadcasts with a null intent or any other action are dropped silently.
        if (intent?.action == APPOINTMENT_DATE_ACTION) {
            val notificationSender = HermesNotificationSender(context)
            // A missing extra becomes an empty string, so a notification is still posted, with a
            // blank id or message.
            val notification = HermesNotificationMessage(
                    id = intent.getStringExtra(APPOINTMENT_ID) ?: "",
                    type = "C",
                    message = intent.getStringExtra(APPOINTMENT_MESSAGE) ?: "",
                    channelId = AppNotificationsChannel.APPOINTMENTS_CHANNEL.id
            )
            notificationSender.enqueue(
                    AppNotificationsChannel.APPOINTMENTS_CHANNEL,
                    notification
            )
        }
    }
}
