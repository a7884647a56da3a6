/*
 * Posts the pushed payload straight to the treatments notification channel without loading any
 * data first; an absent payload is forwarded as "".
 */
package com.seltalio.hermes.clean.fcm.workers

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.seltalio.hermes.clean.fcm.service.HermesNotificationSender
import com.seltalio.hermes.clean.fcm.workers.HermesWorkRequestFactory.Companion.INPUT_DATA_MESSAGE

class HermesTreatmentWorker(val context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    override fun doWork(): Result {
        HermesNotificationSender(context).enqueue(
            HermesNotificationSender.AppNotificationsChannel.TREATMENTS_CHANNEL,
            inputData.getString(INPUT_DATA_MESSAGE) ?: ""
        )

        return Result.success()
    }
}
