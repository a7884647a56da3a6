package com.seltalio.hermes.clean.fcm.api

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import android.provider.Settings
import com.seltalio.hermes.R
import com.seltalio.hermes.clean.di.KodeinInjection
import com.seltalio.hermes.clean.fcm.data.repository.FCMRepository
import com.seltalio.hermes.clean.fcm.domain.usecases.SetNotificationData
import org.kodein.di.direct
import org.kodein.di.generic.instance
import com.google.gson.Gson
import androidx.work.WorkManager
import com.seltalio.hermes.clean.fcm.domain.model.HermesNotificationMessage
import com.seltalio.hermes.clean.fcm.workers.HermesWorkRequestFactory
import com.seltalio.hermes.clean.await
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.geofences.GeofenceBroadcastReceiver
import com.seltalio.hermes.clean.signUp
import com.seltalio.hermes.clean.startHermes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HermesFirebaseTest {
    class Launch : Activity()

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val server = startHermes(context)
    private val firebase = HermesFirebase(context)

    init {
        // What initializeFirebase stores, less FirebaseMessaging's auto-init (its component is registered
        // by the manifest merge Gradle does, not by this build); and the device id a device has.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
        val repository = KodeinInjection(context).kodein.direct.instance<FCMRepository>()
        await<Response<Unit>> { SetNotificationData(repository).execute(SetNotificationData.Params(R.drawable.ic_small_icon, R.drawable.ic_large_icon, Launch::class.java), it) }
    }

    @After
    fun stop() = server.stop()

    private fun posted(): List<Intent> = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        .allNotifications.map { shadowOf(it.contentIntent).savedIntent }

    /** What HermesFirebaseMessagingService does with a push: its work request, by type, run in place. */
    private fun receive(json: String) {
        val message = Gson().fromJson(json, HermesNotificationMessage::class.java)
        WorkManager.getInstance(context).enqueue(HermesWorkRequestFactory().getWorkRequest(message, json))
    }

    @Test
    fun associatesThePushTokenAndSendsAPush() {
        signUp(context, "push@cairos.example")
        assertTrue(await<Response<Unit>> { firebase.associateFirebaseToken("fcm-token-1", it) } is Response.Success)
        assertEquals("fcm-token-1", firebase.getFirebaseToken())
        assertTrue(await<Response<Unit>> { firebase.sendNotification("Hola", "Nueva pieza", listOf("fcm-token-1"), it) } is Response.Success)
    }

    @Test
    fun aGeofencePushPostsItsNotificationOnEntering() {
        val geofence = """{"id":"43","uuid":"u-43","tipo":"M","mensaje":"Estás cerca del taller","silencioso":true,"latitud":41.65,"longitud":-0.88,"radio":200,"timeout":2}"""
        receive(geofence)
        GeofenceBroadcastReceiver().onReceive(context, Intent(GeofenceBroadcastReceiver.GEOFENCE_ACTION).putExtra(GeofenceBroadcastReceiver.DATA, geofence))
        val intent = posted().single()
        assertEquals("showMessages", intent.action)
        assertEquals("M", intent.getStringExtra("type"))
    }
}
