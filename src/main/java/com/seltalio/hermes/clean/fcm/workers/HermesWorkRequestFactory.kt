/*
 * Chooses which worker handles a parsed notification and builds a one-shot WorkRequest for it. The
 * raw payload is placed under INPUT_DATA_MESSAGE, the key each worker reads back in doWork.
 */
package com.seltalio.hermes.clean.fcm.workers

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkRequest

import com.seltalio.hermes.clean.fcm.domain.model.HermesNotificationMessage

import java.util.Locale

class HermesWorkRequestFactory {

    fun getWorkRequest(
        notificationMessage: HermesNotificationMessage,
        message: String
    ): WorkRequest {
        // Branch order matters: type codes "C", "T" and "CH" are compared case-insensitively
        // first, so a silent message of type "t" still goes to the treatment worker. isSilence
        // only selects geofencing after those fail, and every other case falls to the message
        // worker. A null type throws before any branch is chosen.
        return when {
            notificationMessage.type!!.toUpperCase(Locale.ROOT) == "C" ->
                getRequest(message, HermesAppointmentWorker::class.java)

            notificationMessage.type!!.toUpperCase(Locale.ROOT) == "T" ->
                getRequest(message, HermesTreatmentWorker::class.java)

            notificationMessage.type!!.toUpperCase(Locale.ROOT) == "CH" ->
                getRequest(message, HermesChannelMessageWorker::class.java)

            notificationMessage.isSilence == true ->
                getRequest(message, GeofenceWorker::class.java)

            else -> getRequest(message, HermesMessageWorker::class.java)

        }
    }

    private fun getRequest(message: String, clase: Class<out ListenableWorker>): WorkRequest {
        return OneTimeWorkRequest.Builder(clase)
            .setInputData(getInputData(message))
            .build()
    }

    /**
     * WorkManager limits the serialized size of Data, so an oversized payload fails when the input
     * data is built.
     */
    private fun getInputData(message: String): Data {
        val inputData = Data.Builder()
        inputData.putString(INPUT_DATA_MESSAGE, message)
        return inputData.build()
    }

    companion object {
        const val INPUT_DATA_MESSAGE = "INPUT_DATA_MESSAGE"
    }
}
