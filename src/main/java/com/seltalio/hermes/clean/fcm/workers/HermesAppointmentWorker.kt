/*
 * Reloads appointments and, only when that load reports Response.Success, posts the pushed payload
 * on the appointments notification channel; a Response.Error result is only logged under the "FCM"
 * tag.
 */
package com.seltalio.hermes.clean.fcm.workers

import android.content.Context
import android.util.Log

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.seltalio.hermes.clean.appointments.api.HermesAppointments
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.fcm.service.HermesNotificationSender
import com.seltalio.hermes.clean.fcm.workers.HermesWorkRequestFactory.Companion.INPUT_DATA_MESSAGE

class HermesAppointmentWorker(val context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    override fun doWork(): Result {
        HermesAppointments(context).getAppointments {
            if (it is Response.Success) {
                HermesNotificationSender(context).enqueue(
                    HermesNotificationSender.AppNotificationsChannel.APPOINTMENTS_CHANNEL,
                    inputData.getString(INPUT_DATA_MESSAGE) ?: ""
                )
            } else if (it is Response.Error) {
                Log.e("FCM", "Error loading Appointments")
            }
        }
        // Success is returned regardless of what the getAppointments callback reports, so the work
        // result says nothing about whether appointments loaded or a notification was queued.
        return Result.success()
    }
}
