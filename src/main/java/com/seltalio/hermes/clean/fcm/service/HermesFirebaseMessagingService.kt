/*
 * Receives Firebase Cloud Messaging pushes, parses the "message" data entry as JSON into a
 * HermesNotificationMessage, marks the matching inbox message or appointment as received, and
 * hands the message to WorkManager through a request built by HermesWorkRequestFactory. The inbox,
 * appointments and Firebase helpers are created in onCreate, so they exist before any callback
 * uses them. If parsing or enqueuing throws, the raw "default" entry is shown directly through
 * HermesNotificationSender. Every received push is appended to a log file either way.
 */
package com.seltalio.hermes.clean.fcm.service

import androidx.work.WorkManager

import com.seltalio.hermes.clean.appointments.api.HermesAppointments
import com.seltalio.hermes.clean.base.data.remote.Converters
import com.seltalio.hermes.clean.base.utils.TimeFormatter
import com.seltalio.hermes.clean.fcm.api.HermesFirebase
import com.seltalio.hermes.clean.fcm.domain.model.HermesNotificationMessage
import com.seltalio.hermes.clean.fcm.service.HermesNotificationSender.AppNotificationsChannel.MESSAGES_CHANNEL
import com.seltalio.hermes.clean.fcm.workers.HermesWorkRequestFactory
import com.seltalio.hermes.clean.inbox.api.HermesInbox
import com.seltalio.hermes.clean.log.service.HermesLog
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.GsonBuilder

import java.util.Date

class HermesFirebaseMessagingService : FirebaseMessagingService() {

    lateinit var hermesInbox: HermesInbox
    lateinit var hermesAppointment: HermesAppointments
    lateinit var hermesFirebase: HermesFirebase


    override fun onCreate() {
        super.onCreate()
        hermesInbox = HermesInbox.getInstance(this)
        hermesAppointment = HermesAppointments(this)
        hermesFirebase = HermesFirebase(this)
    }


    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        try {

            // Gson is built with the Date adapter from Converters so that date fields in the
            // payload deserialize. A malformed payload throws here and sends control to the catch
            // block.
            val message = getMessage(remoteMessage.data)
            // Status failures are caught inside updateStatus, so they never trigger the fallback
            // notification.
            updateStatus(message)
            val request = HermesWorkRequestFactory().getWorkRequest(message, remoteMessage.data["message"] ?: "")
            WorkManager.getInstance(this).enqueue(request)
        }
        catch (e: Exception){
            // Fall back to showing the raw "default" payload as a plain notification
            HermesNotificationSender(this).enqueue(MESSAGES_CHANNEL, remoteMessage.data["default"] ?: "")
        }
        finally {
            // Runs on both success and failure. The title comes from the notification part of the
            // push, which may be absent, and then the logged text reads null.
            HermesLog(this).withFilename(NOTIFICATIONS_FILE).write(TimeFormatter.formatDate(Date(), "EEEE dd 'de' MMMM 'de' yyyy',' HH:mm") + " Notification received: ${remoteMessage.notification?.title} \n")
        }
    }

    override fun onNewToken(newToken: String) {
        hermesFirebase.associateFirebaseToken(newToken)
        super.onNewToken(newToken)
    }

    fun getMessage(data: Map<String, String>): HermesNotificationMessage
            = GsonBuilder().registerTypeAdapter(Date::class.java, Converters.toDate)
        .create().fromJson(data["message"], HermesNotificationMessage::class.java)


    fun updateStatus(notificationMessage: HermesNotificationMessage) {

        try {
            when {
                // Only types "M" and "C" update a status. A non-numeric id makes toLong throw,
                // which is caught below and only printed.
                isMessage(notificationMessage) -> hermesInbox.updateMessageStatus(notificationMessage.id.toLong(), "R")
                isAppointment(notificationMessage) -> hermesAppointment.updateAppointmentStatus(notificationMessage.id.toLong(), "RECIBIDO")
            }
        }
        catch (e: Exception){
            e.printStackTrace()
        }
    }

    private fun isMessage(notificationMessage: HermesNotificationMessage)
        = notificationMessage.type == "M"


    private fun isTreatment(notificationMessage: HermesNotificationMessage)
        = notificationMessage.type == "T"

    private fun isAppointment(notificationMessage: HermesNotificationMessage)
        = notificationMessage.type == "C"

    companion object {
        const val NOTIFICATIONS_FILE = "notifications.txt"
    }
}
