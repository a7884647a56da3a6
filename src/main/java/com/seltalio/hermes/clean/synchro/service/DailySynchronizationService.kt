/*
 * Registers DailySynchWorker as one named periodic WorkManager job. schedule builds the repeating
 * request, limits it to a connected network and a battery that is not low, tags it, and enqueues
 * it under the same name with KEEP. Calling schedule again while that job exists leaves the
 * existing schedule unchanged.
 */
package com.seltalio.hermes.clean.synchro.service

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

class DailySynchronizationService(
    private val context: Context
) {

    companion object {
        const val SYNCHRONIZATION_TAG = "HermesSynchronization"
    }

    fun schedule() {
        // A 20-hour period with a 3-hour flex lets each run happen only within the last 3 hours of
        // the period, between hour 17 and hour 20.
        val builder = PeriodicWorkRequest.Builder(
            DailySynchWorker::class.java,
            20,
            TimeUnit.HOURS,
            3,
            TimeUnit.HOURS
        )

        val request = builder
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .setRequiresBatteryNotLow(true)
                    .build()
            )
            .addTag(SYNCHRONIZATION_TAG)
            .build()

        WorkManager
            .getInstance(context)
            .enqueueUniquePeriodicWork(
                SYNCHRONIZATION_TAG,
                ExistingPeriodicWorkPolicy.KEEP,
                request
            )
    }
}
