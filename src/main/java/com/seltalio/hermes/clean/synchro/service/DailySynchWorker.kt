/*
 * Runs one data synchronization pass as a WorkManager job and writes each reported outcome to a
 * dedicated log file. doWork binds a HermesLog to SYNCHRONIZATION_FILE, starts synchronizeData,
 * and writes the success data or the error text of each response passed to the callback.
 */
package com.seltalio.hermes.clean.synchro.service

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.log.service.HermesLog
import com.seltalio.hermes.clean.synchro.api.HermesSynchronization

class DailySynchWorker(
    val context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    /**
     * Created once per worker instance from the worker's own context.
     */
    private val hermesSynchronization: HermesSynchronization = HermesSynchronization(context)

    companion object {
        const val SYNCHRONIZATION_FILE = "synchronization_log.txt"
    }

    override fun doWork(): ListenableWorker.Result {
        val log = HermesLog(context).withFilename(SYNCHRONIZATION_FILE)
        hermesSynchronization.synchronizeData { response: Response<String> ->
            if (response is Response.Success) {
                log.write(response.data)
            } else if (response is Response.Error) {
                log.write(response.error)
            }
        }
        // The returned result does not depend on any response, so the run is recorded as
        // successful and no retry is requested even when an error was logged.
        return ListenableWorker.Result.success()
    }
}
