package com.seltalio.hermes.clean.fcm.api

import android.content.Context
import com.seltalio.hermes.R
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.di.KodeinInjection
import com.seltalio.hermes.clean.fcm.data.repository.FCMRepository
import com.seltalio.hermes.clean.fcm.domain.usecases.AssociateFirebaseToken
import com.seltalio.hermes.clean.fcm.domain.usecases.SendNotification
import com.seltalio.hermes.clean.fcm.domain.usecases.SetNotificationData
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import org.kodein.di.generic.instance

/**
 * Firebase API entry point.
 */
class HermesFirebase(private val context: Context) {
    /**
     * Resolved through the Kodein container built from this context, on first use of the property
     * rather than at construction.
     */
    private val repository: FCMRepository by KodeinInjection(context).kodein.instance()

    /**
     * Initializes Hermes services
     *
     * @param smallIcon The small icon for the notification
     * @param largeIcon The large icon for the notification
     * @param launchActivity The Activity to launch when the notification is tapped
     */
    fun initializeFirebase(
        smallIcon: Int = R.drawable.ic_small_icon,
        largeIcon: Int = R.drawable.ic_large_icon,
        launchActivity: Class<*>
    ) {
        // Firebase is started before the notification settings are stored.
        initializeNotifications(context)
        initializeNotificationData(smallIcon, largeIcon, launchActivity)
    }

    /**
     * Associates a Firebase token with Hermes
     *
     * @param token the Firebase token received
     * @param onResult Observer for the response of the request, [Response<Unit>] contains information about success or error on associating token with Hermes
     */
    fun associateFirebaseToken(
        token: String = "",
        onResult: (Response<Unit>) -> Unit = {}
    ) {
        // The token is passed on unchanged; with the default arguments an empty token is sent and
        // the result is ignored.
        AssociateFirebaseToken(repository)
            .execute(token, onResult)
    }

    /**
     * Obtains the associated token with Hermes
     *
     * @return The associated token
     */
    fun getFirebaseToken(): String {
        return repository.getFirebaseToken()
    }

    private fun initializeNotifications(context: Context) {
        // FirebaseMessaging.getInstance() needs the default FirebaseApp, so initializeApp must run
        // first or the next line fails.
        FirebaseApp.initializeApp(context)
        FirebaseMessaging.getInstance().isAutoInitEnabled = true
    }

    private fun initializeNotificationData(
        smallIcon: Int,
        largeIcon: Int,
        launchActivity: Class<*>
    ) {
        // Stores the icons and the launch Activity so they can be read back later when
        // notifications are built.
        SetNotificationData(repository)
            .execute(SetNotificationData.Params(smallIcon = smallIcon, largeIcon = largeIcon, launchActivity = launchActivity))
    }

    /**
     * Sends a simple message to a list of receivers.
     *
     * @param title The title of the notification.
     * @param description The description of the notification.
     * @param receivers A list with the receiver tokens.
     * @param onResult A callback which runs when a response is received from the request, [Response<Unit>] contains information about success or error on sending the notification.
     */
    fun sendNotification(
        title: String,
        description: String,
        receivers: List<String>,
        onResult: (Response<Unit>) -> Unit
    ) {
        // The outcome comes only through onResult. Nothing is returned, so callers must wait for
        // the callback.
        SendNotification(repository)
            .execute(SendNotification.Params(title, description, receivers), onResult)
    }
}
