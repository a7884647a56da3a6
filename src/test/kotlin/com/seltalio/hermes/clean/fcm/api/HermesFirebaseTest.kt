/*
 * Drives push handling end to end under Robolectric. It covers token registration and sending,
 * message pushes of several types that become notifications, a chat push after which the SDK
 * broadcasts the channel id, and a geofence push that notifies only when its area is entered.
 * Pushes come in through receive, which feeds the messaging service. Notifications are collected
 * through posted, which polls the shadow notification manager while idling the main looper, since
 * the work behind them finishes asynchronously. Before each test, HermesFirebase is initialized
 * with the icons and the Launch activity.
 */
package com.seltalio.hermes.clean.fcm.api

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import com.seltalio.hermes.R
import com.seltalio.hermes.clean.ContentJobTest
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.fcm.service.HermesFirebaseMessagingService
import com.seltalio.hermes.clean.fcm.workers.HermesChannelMessageWorker
import com.seltalio.hermes.clean.geofences.GeofenceBroadcastReceiver
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HermesFirebaseTest : ContentJobTest() {
    /**
     * An empty activity handed to the SDK as the notifications' launch target; the treatment check
     * confirms that the intent points at it.
     */
    class Launch : Activity()

    private lateinit var firebase: HermesFirebase

    @Before
    fun initializeFirebase() {
        firebase = HermesFirebase(context)
        firebase.initializeFirebase(R.drawable.ic_small_icon, R.drawable.ic_large_icon, Launch::class.java)
    }

    /** The intents of the notifications posted, once [count] of them are there. */
    private fun posted(count: Int = 1): List<Intent> {
        val manager = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Up to 500 rounds of idling plus a 10 ms sleep, about five seconds. It stops working once
        // count notifications exist but does not fail on a timeout, which leaves that to the
        // caller's assertions.
        repeat(500) { if (manager.allNotifications.size < count) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        // Each notification's content intent is unwrapped to the Intent it was built from, which
        // carries the action and extras being checked.
        return manager.allNotifications.map { shadowOf(it.contentIntent).savedIntent }
    }

    /** A push as Firebase hands it to the app's messaging service. */
    private fun receive(json: String) = Robolectric.buildService(HermesFirebaseMessagingService::class.java).create().get()
        .onMessageReceived(RemoteMessage.Builder("hermes@fcm.googleapis.com").addData("message", json).build())

    @Test
    fun associatesThePushTokenAndSendsAPush() {
        assertTrue(await<Response<Unit>> { firebase.associateFirebaseToken("fcm-token-1", it) } is Response.Success)
        // The token just associated is the one read back.
        assertEquals("fcm-token-1", firebase.getFirebaseToken())
        assertTrue(await<Response<Unit>> { firebase.sendNotification("Hola", "Nueva pieza", listOf("fcm-token-1"), it) } is Response.Success)
    }

    @Test
    fun pushesOfEachTypePostTheirNotificationWithTheExtrasTheAppReads() {
        associate("SOCIO-001")
        receive("""{"id":"2","uuid":"msg-0002","tipo":"M","mensaje":"Tu reloj está listo"}""")
        receive("""{"id":"1","uuid":"cita-1","tipo":"C","mensaje":"Cita el 20 de mayo","estado":"PENDIENTE"}""")
        receive("""{"id":"42","uuid":"u-42","tipo":"T","mensaje":"Toma la dosis","estado":"E"}""")
        // Keyed by action, so the checks do not depend on the order in which the three
        // notifications were posted.
        val intents = posted(3).associateBy { it.action }
        // Push types M, C and T map to the showMessages, showAppointments and showTreatments
        // actions.
        assertEquals(setOf("showMessages", "showAppointments", "showTreatments"), intents.keys)
        // The push's string id becomes the long pushId extra; -1 would mean the extra is missing.
        assertEquals(2L, intents.getValue("showMessages").getLongExtra("pushId", -1))
        // The appointment push's estado value becomes the status extra.
        assertEquals("PENDIENTE", intents.getValue("showAppointments").getStringExtra("status"))
        assertEquals(Launch::class.java.name, intents.getValue("showTreatments").component?.className)
    }

    @Test
    fun aChatPushReloadsTheChannelAndTellsTheApp() {
        // A real channel is created first so that the push can name its id.
        val channel = ok<HermesChannel> { com.seltalio.hermes.clean.inbox.api.HermesInbox(context).createChannel("Taller", 1, it) }
        receive("""{"id":"9","uuid":"ch-9","tipo":"CH","mensaje":"¿Está listo?","channel":"${channel.id}"}""")
        val told = shadowOf(context as android.app.Application).broadcastIntents
        // Polls the recorded broadcasts the same way posted polls notifications, until the
        // channel-message action shows up.
        repeat(500) { if (told.none { it.action == HermesChannelMessageWorker.ACTION_CHANNEL_MESSAGE_RECEIVED }) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        // single also requires that exactly one such broadcast was sent.
        assertEquals(channel.id, told.single { it.action == HermesChannelMessageWorker.ACTION_CHANNEL_MESSAGE_RECEIVED }.getStringExtra("channelId"))
    }

    @Test
    fun aGeofencePushPostsItsNotificationOnEntering() {
        // Marked silent and carrying a position, a radius and a timeout, which makes it a geofence
        // push.
        val geofence = """{"id":"43","uuid":"u-43","tipo":"M","mensaje":"Estás cerca del taller","silencioso":true,"latitud":41.65,"longitud":-0.88,"radio":200,"timeout":2}"""
        receive(geofence)
        // Simulates entering the area by handing the same JSON to the geofence receiver.
        GeofenceBroadcastReceiver().onReceive(context, Intent(GeofenceBroadcastReceiver.GEOFENCE_ACTION).putExtra(GeofenceBroadcastReceiver.DATA, geofence))
        // single means exactly one notification, so the silent push posted nothing by itself and
        // only the entry did.
        val intent = posted().single()
        assertEquals("showMessages", intent.action)
        assertEquals("M", intent.getStringExtra("type"))
    }
}
