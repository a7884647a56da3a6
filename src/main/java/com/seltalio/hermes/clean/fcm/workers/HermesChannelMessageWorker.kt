/*
 * Reloads one inbox channel's messages in response to a pushed payload, then announces it with an
 * app-internal broadcast. doWork takes channelId from the payload through getMessage.
 * updateMessages asks HermesInbox to load that channel, and its callback reaches sendBroadcast
 * through notifyResponse. Listeners register for ACTION_CHANNEL_MESSAGE_RECEIVED and read the
 * channel id and raw payload under CHANNEL_ID_KEY and MESSAGE_KEY.
 */
package com.seltalio.hermes.clean.fcm.workers

import android.content.Context
import android.content.Intent

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.seltalio.hermes.clean.base.data.remote.Converters
import com.seltalio.hermes.clean.fcm.domain.model.HermesNotificationMessage
import com.seltalio.hermes.clean.fcm.workers.HermesWorkRequestFactory.Companion.INPUT_DATA_MESSAGE
import com.seltalio.hermes.clean.inbox.api.HermesInbox
import com.google.gson.GsonBuilder

import java.util.Date

class HermesChannelMessageWorker(
    val context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    override fun doWork(): Result {
        val data = inputData.getString(INPUT_DATA_MESSAGE) ?: ""
        // A payload that fails to parse or lacks channelId yields "", and the channel load still
        // runs with that empty id.
        val channelId = getMessage(data)?.channelId ?: ""

        updateMessages(channelId, data)

        return Result.success()
    }

    private fun updateMessages(channelId: String, message: String) {
        HermesInbox.getInstance(context).loadChannelMessages(true, channelId) {
            // The callback's argument is ignored, so the broadcast goes out whatever the load
            // outcome was.
            notifyResponse(channelId, message)
        }

    }

    private fun notifyResponse(channelId: String, message: String) {
        sendBroadcast(channelId, message)
    }

    private fun sendBroadcast(channelId: String, message: String) {
        val intent = Intent()
        intent.action = ACTION_CHANNEL_MESSAGE_RECEIVED
        // Restricting the intent to this package keeps the payload from reaching other apps'
        // receivers.
        intent.setPackage(context.packageName)
        intent.putExtra(CHANNEL_ID_KEY, channelId)
        intent.putExtra(MESSAGE_KEY, message)
        context.sendBroadcast(intent)
    }

    private fun getMessage(data: String): HermesNotificationMessage? {
        var message: HermesNotificationMessage? = null
        try {
            val gsonBuilder = GsonBuilder().registerTypeAdapter(Date::class.java, Converters.toDate)
            val gson = gsonBuilder.create()
            // Gson returns null for an empty string instead of throwing, which leads to the same
            // null result as a caught parse exception.
            message = gson.fromJson(data, HermesNotificationMessage::class.java)
        } catch (exception: Exception) {
            // Unparseable payload: treated as a message without channel
        }
        return message
    }

    companion object {
        const val ACTION_CHANNEL_MESSAGE_RECEIVED =
            "com.seltalio.hermes.ACTION_CHANNEL_MESSAGE_RECEIVED"
        const val CHANNEL_ID_KEY = "channelId"
        const val MESSAGE_KEY = "message"
    }

}
