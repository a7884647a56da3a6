/*
 * Turns a JSON notification payload from WorkManager input data into a registered geofence. doWork
 * reads the payload, and getMessage parses it with Gson, using Converters.toDate for Date fields.
 * The parsed id, timeout, position and radius configure GeofenceWizard, which watches for entry.
 * getPendingIntent wraps the raw payload in a broadcast to GeofenceBroadcastReceiver, and the
 * message id is reused as the PendingIntent request code.
 */
package com.seltalio.hermes.clean.fcm.workers

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.seltalio.hermes.clean.base.data.remote.Converters
import com.seltalio.hermes.clean.fcm.domain.model.HermesNotificationMessage
import com.seltalio.hermes.clean.fcm.workers.HermesWorkRequestFactory.Companion.INPUT_DATA_MESSAGE
import com.seltalio.hermes.clean.geofences.GeofenceBroadcastReceiver
import com.seltalio.hermes.clean.geofences.GeofenceWizard
import com.google.gson.GsonBuilder

import java.util.Date

class GeofenceWorker(val context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    override fun doWork(): Result {
        // A missing payload becomes "", so one emptiness check covers both absent and empty input
        // and returns failure before any parsing.
        val data = inputData.getString(INPUT_DATA_MESSAGE) ?: ""
        return if (data.isNotEmpty()) {
            val message = getMessage(data)
            GeofenceWizard(context)
                .withId(message.id)
                .withDuration(message.timeout)
                .withPosition(message.latitude, message.longitude, message.radius?.toFloat())
                .withPendingIntent(getPendingIntent(message.id, data))
                .captureEnter()
                .add()

            Result.success()
        } else {
            Result.failure()
        }
    }

    private fun getMessage(message: String): HermesNotificationMessage {
        val gsonBuilder = GsonBuilder().registerTypeAdapter(Date::class.java, Converters.toDate)
        val gson = gsonBuilder.create()
        return gson.fromJson(message, HermesNotificationMessage::class.java)

    }

    private fun getPendingIntent(id: String, message: String): PendingIntent {
        val intent =
            Intent(context, GeofenceBroadcastReceiver::class.java).apply {
                action = "com.seltalio.hermes.GEOFENCES_ACTION"
                // The unparsed payload travels under "data", so the receiver gets the full message
                // rather than only the fields used here.
                putExtra("data", message)
            }
        // The id must parse as an Int (for example, "42" gives request code 42).
        // FLAG_UPDATE_CURRENT makes a repeated id reuse the existing PendingIntent with the newest
        // payload, and FLAG_MUTABLE lets the system attach geofence event data when it fires.
        return PendingIntent.getBroadcast(
            context,
            id.toInt(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
    }
}
