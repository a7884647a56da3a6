/*
 * Reloads inbox messages with the flag set to true and, only on Response.Success, posts the pushed
 * payload on the messages notification channel; any other result is dropped without logging.
 */
package com.seltalio.hermes.clean.fcm.workers

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.fcm.service.HermesNotificationSender
import com.seltalio.hermes.clean.fcm.workers.HermesWorkRequestFactory.Companion.INPUT_DATA_MESSAGE
import com.seltalio.hermes.clean.inbox.api.HermesInbox

class HermesMessageWorker(val context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    override fun doWork(): Result {
        HermesInbox.getInstance(context).loadMessages(true) {
            if (it is Response.Success) {
                HermesNotificationSender(context).enqueue(
                    HermesNotificationSender.AppNotificationsChannel.MESSAGES_CHANNEL,
                    inputData.getString(INPUT_DATA_MESSAGE) ?: ""
                )
            }
        }
        // Success is reported irrespective of the loadMessages result, so a failed load is never
        // retried by WorkManager.
        return Result.success()
    }
}
