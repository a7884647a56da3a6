/*
 * Builds and posts system notifications for push content, one per channel. Either enqueue overload
 * first makes sure the channel exists, then builds a notification whose tap opens the launcher
 * activity supplied by the FCMRepository. It posts the notification with the channel's ordinal as
 * its id, so a newer notification on the same channel replaces the older one. The repository also
 * supplies the small and large icons. AppNotificationsChannel pairs each channel id with string
 * resources for its user-visible name and description.
 */
package com.seltalio.hermes.clean.fcm.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build

import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat

import com.seltalio.hermes.R
import com.seltalio.hermes.clean.app.api.HermesApp
import com.seltalio.hermes.clean.base.data.remote.Converters
import com.seltalio.hermes.clean.di.KodeinInjection
import com.seltalio.hermes.clean.fcm.data.repository.FCMRepository
import com.seltalio.hermes.clean.fcm.domain.model.HermesNotificationMessage
import com.google.gson.GsonBuilder

import java.util.Date

import org.kodein.di.generic.instance

class HermesNotificationSender(private val context: Context) {

    /**
     * Resolved lazily through Kodein on first access, which happens when the tap intent or the
     * icons are built.
     */
    private val repository: FCMRepository by KodeinInjection(context).kodein.instance<FCMRepository>()

    enum class AppNotificationsChannel(val id: String, @StringRes val nameRef: Int,
                                       @StringRes val descriptionRef: Int){
        NEWS_CHANNEL("com.seltalio.hermes.news_channel", R.string.menu_news, R.string.description_menu_news),
        MESSAGES_CHANNEL("com.seltalio.hermes.messages_channel", R.string.menu_inbox, R.string.description_menu_inbox),
        CHAT_CHANNEL("com.seltalio.hermes.chat_channel", R.string.menu_chat, R.string.description_menu_chat),
        APPOINTMENTS_CHANNEL("com.seltalio.hermes.appointments_channel", R.string.menu_appointments, R.string.description_menu_appointments),
        TREATMENTS_CHANNEL("com.seltalio.hermes.treatments_channel", R.string.menu_treatments, R.string.description_menu_treatments),
        FORMS_CHANNEL("com.seltalio.hermes.forms_channel", R.string.menu_forms, R.string.description_menu_forms),
        EVENTS_CHANNEL("com.seltalio.hermes.events_channel", R.string.menu_events, R.string.description_menu_events)
    }


    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * The string is parsed as JSON. If parsing fails, the notification still posts, carrying only
     * the app name as title and no tap action.
     */
    fun enqueue(channelData: AppNotificationsChannel, data: String){
        createChannelIfNeeded(channelData)
        val notification = createNotification(channelData.id, getMessage(data))
        sendNotification(channelData.ordinal, notification)
    }

    fun enqueue(channelData: AppNotificationsChannel, message: HermesNotificationMessage){
        createChannelIfNeeded(channelData)
        val notification = createNotification(channelData.id, message)
        sendNotification(channelData.ordinal, notification)
    }

    private fun createChannelIfNeeded(channelData: AppNotificationsChannel){
        if (shouldChannelBeCreated(channelData))
            notificationManager.createNotificationChannel(createChannel(channelData))
    }

    /**
     * Channels exist only from Android O on. The version check short-circuits, so the channel
     * calls are never made on older devices. An existing channel with this id is left untouched,
     * so later changes to its name or importance here do not reach it.
     */
    private fun shouldChannelBeCreated(channelData: AppNotificationsChannel)
            = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel(channelData.id) == null

    private fun createChannel(channelData: AppNotificationsChannel): NotificationChannel {
        val name = context.getString(channelData.nameRef)
        val descriptionText = context.getString(channelData.descriptionRef)
        // High importance lets the notification appear as a heads-up alert with sound.
        val importance = NotificationManager.IMPORTANCE_HIGH

        return NotificationChannel(channelData.id, name, importance).also {
            it.description = descriptionText
        }
    }


    /**
     * A null message gives no content intent and null text, leaving only the title. Auto-cancel
     * removes the notification once it is tapped.
     */
    private fun createNotification(channelId: String, message: HermesNotificationMessage?): Notification
        = NotificationCompat.Builder(context, channelId)
        .setContentIntent(getPendingForNotification(message))
        .setContentTitle(HermesApp.appName)
        .setContentText(message?.message)
        .setLargeIcon(BitmapFactory.decodeResource(context.resources, getLargeIcon()))
        .setSmallIcon(getSmallIcon())
        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        .setStyle(NotificationCompat.BigTextStyle()
            .bigText(message?.message)).setAutoCancel(true).build()


    private fun getMessage(data: String): HermesNotificationMessage? {
        var message: HermesNotificationMessage? = null

        try {
            message = GsonBuilder().registerTypeAdapter(Date::class.java, Converters.toDate)
                    .create().fromJson(data, HermesNotificationMessage::class.java)
        } catch (e: Exception){

        }

        return message
    }

    private fun getPendingForNotification(message: HermesNotificationMessage?): PendingIntent? {
        if (message != null) {
            val intent = Intent(context, repository.getLauncherActivity()).apply {
                // A non-numeric id is sent as -1; for example "abc" becomes -1L, so the receiving
                // activity always gets a long.
                putExtra(EXTRA_PUSH_ID, message.id.toLongOrNull() ?: -1L)
                putExtra("type", message.type)
                putExtra("status", message.status)
                putExtra("channelId", message.channelId)
                action = getAction(message.type)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Using the current time as the request code gives each PendingIntent its own
            // identity, so FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier
            // notification's intent. FLAG_IMMUTABLE keeps the extras fixed once the intent is
            // created.
            return PendingIntent.getActivity(context, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
        return null
    }

    private fun getAction(type: String): String {
        // Any type other than "C", "Ch" or "T", including "M", opens the messages screen.
        return when(type){
            "C" -> ACTION_SHOW_APPOINTMENTS
            "Ch" -> ACTION_SHOW_CHAT
            "T" -> ACTION_SHOW_TREATMENTS
            else -> ACTION_SHOW_MESSAGES
        }
    }

    private fun sendNotification(id: Int, notification: Notification){
        notificationManager.notify(id, notification)
    }

    /**
     * The repository returns a pair of drawable resource ids: first is the small icon, and second
     * is the large icon, which is decoded into a bitmap.
     */
    private fun getSmallIcon() = repository.getNotificationIcons().first

    private fun getLargeIcon() = repository.getNotificationIcons().second

    companion object{
        const val EXTRA_PUSH_ID = "pushId"
        const val ACTION_SHOW_MESSAGES = "showMessages"
        const val ACTION_SHOW_CHAT = "showChats"
        const val ACTION_SHOW_APPOINTMENTS = "showAppointments"
        const val ACTION_SHOW_TREATMENTS = "showTreatments"
    }
}
