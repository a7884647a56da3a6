/*
 * Handles incoming broadcasts and reacts only to the geofence action. For that action it reads the
 * "data" text extra and passes it to HermesNotificationSender's enqueue on the messages channel.
 * Any other action is ignored.
 */
package com.seltalio.hermes.clean.geofences

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.seltalio.hermes.clean.fcm.service.HermesNotificationSender

class GeofenceBroadcastReceiver : BroadcastReceiver() {
    companion object {
        const val GEOFENCE_ACTION = "com.seltalio.hermes.GEOFENCES_ACTION"
        const val DATA = "data"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context or intent ends the call silently.
        context ?: return
        intent ?: return

        when (intent.action) {
            GEOFENCE_ACTION -> {
                val data = intent.getStringExtra(DATA)

                // A missing extra is sent as an empty string rather than skipped.
                HermesNotificationSender(context)
                    .enqueue(
                        HermesNotificationSender.AppNotificationsChannel.MESSAGES_CHANNEL,
                        data ?: ""
                    )
            }
        }
    }
}
