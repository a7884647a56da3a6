/*
 * Tests HermesSynchronization's listener and the daily WorkManager work. A broadcast sent to the
 * app's package while synchronization runs must reach the listener once, and the same broadcast
 * after stopping must not. The daily tests look up the unique work by its tag and start it at
 * once, then poll the worker's log file in filesDir while running the main looper, until every
 * expected step name is written.
 */
package com.seltalio.hermes.clean.synchro.api

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.seltalio.hermes.clean.session.data.datasources.Module
import com.seltalio.hermes.clean.signUp
import com.seltalio.hermes.clean.startHermes
import com.seltalio.hermes.clean.synchro.service.DailySynchWorker
import com.seltalio.hermes.clean.synchro.service.DailySynchronizationService
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HermesSynchronizationTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun startsAndStopsWithAListenerToldOfEachChange() {
        val server = startHermes(context)
        val changes = mutableListOf<Pair<Module, Any>>()
        val synchronization = HermesSynchronization(context)
        // Started before the listener is added; the broadcast below is sent only after both.
        synchronization.startSynchronization()
        synchronization.addOnSynchronizationChangeListener(object : HermesSynchronization.OnSynchronizationChange {
            override fun onSuccess(module: Module, data: Any) { changes.add(module to data) }
        })
        // The package is set so the broadcast goes to this app's receivers.
        val received = Intent("com.seltalio.hermes.ACTION_CHANNEL_MESSAGE_RECEIVED").setPackage(context.packageName)
            .putExtra("channelId", "7").putExtra("message", "hola")
        context.sendBroadcast(received)
        // Robolectric delivers broadcasts on the main looper, so it must be idled before the
        // check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Module.CHANNEL_MESSAGES to ("7" to "hola")), changes)

        synchronization.stopSynchronization()
        // The same intent again after stopping must leave the list at one change.
        context.sendBroadcast(received)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, changes.size)
        server.stop()
    }

    @Test
    fun theDailyWorkerScheduledAtStartRunsEachStepAndLogsIt() {
        val server = startHermes(context)
        signUp(context, "diaria@cairos.example")
        // single fails unless exactly one daily work is registered under the tag.
        val daily = WorkManager.getInstance(context).getWorkInfosForUniqueWork(DailySynchronizationService.SYNCHRONIZATION_TAG).get().single()
        // Starts that work right away instead of waiting for its schedule.
        WorkManagerImpl.getInstance(context).startWork(daily.id.toString())
        val log = File(context.filesDir, DailySynchWorker.SYNCHRONIZATION_FILE)
        val steps = listOf(Module.FCM, Module.CHANNELS, Module.CHANNEL_MESSAGES, Module.INBOX, Module.FORM_REQUESTS, Module.INCIDENCES, Module.USER_PROFILE, Module.WORK_ORDERS).map { it.name }
        // Up to 500 rounds of 10 ms, running the main looper while any step name is still missing
        // from the log.
        repeat(500) { if (!log.exists() || steps.any { it !in log.readText() }) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        // Filtering steps keeps their own order, so this checks that each step appears, not the
        // order in which they were logged.
        assertEquals(steps, steps.filter { it in log.readText() })
        server.stop()
    }

    @Test
    fun theDailyWorkerLogsTheProfileOfAnUnsynchronizedUserWithNoneStored() {
        val server = startHermes(context)
        // commit writes isSynchronized false synchronously, before the work starts; no user signs
        // up in this test.
        context.getSharedPreferences("com.seltalio.hermes.user_data", 0).edit().putBoolean("isSynchronized", false).commit()
        val daily = WorkManager.getInstance(context).getWorkInfosForUniqueWork(DailySynchronizationService.SYNCHRONIZATION_TAG).get().single()
        WorkManagerImpl.getInstance(context).startWork(daily.id.toString())
        val log = File(context.filesDir, DailySynchWorker.SYNCHRONIZATION_FILE)
        // Waits only for the user profile step to be logged.
        repeat(500) { if (!log.exists() || Module.USER_PROFILE.name !in log.readText()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertTrue(log.exists() && Module.USER_PROFILE.name in log.readText())
        server.stop()
    }
}
