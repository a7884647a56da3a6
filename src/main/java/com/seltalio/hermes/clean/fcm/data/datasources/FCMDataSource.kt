package com.seltalio.hermes.clean.fcm.data.datasources

import com.seltalio.hermes.R
import com.seltalio.hermes.clean.base.domain.Response

/**
 * Firebase DataSource
 */
interface FCMDataSource {
    /**
     * These messages feed the default implementations below. An implementer that does not override
     * an operation gets Response.Error with the matching text. The defaults also return an empty
     * token, icons (-1, -1) and a null launcher Activity, and the setters do nothing.
     */
    companion object {
        const val ERROR_ASSOCIATING_DEVICE = "Unable to associate device"
        const val ERROR_DISASSOCIATING_DEVICE = "Unable to disassociate device"
        /**
         * loadFirebaseToken reports this error to onResult at once, on the caller's thread.
         */
        const val ERROR_LOADING_FIREBASE_TOKEN = "Unable to load Token"
        const val ERROR_SENDING_NOTIFICATION = "Unable to send Notification"
    }

    /**
     * Associates a device using the given Firebase token
     *
     * @param token the Firebase token.
     * @return [Response<Unit>] indicating the success or failure of the association request.
     */
    fun associateDevice(token: String): Response<Unit> =
        Response.Error(ERROR_ASSOCIATING_DEVICE)

    /**
     * Disassociates the device
     *
     * @return [Response<Unit>] indicating the success or failure of the disassociation request.
     */
    fun disassociateDevice(): Response<Unit> = Response.Error(ERROR_DISASSOCIATING_DEVICE)

    /**
     * Retrieves the current stored Firebase Token.
     *
     * @return The current Firebase Token.
     */
    fun getFirebaseToken(): String = ""

    /**
     * Set a new Firebase token
     *
     * @param token the new Firebase token
     */
    fun setFirebaseToken(token: String) {}

    /**
     * Clears the stored Firebase token
     */
    fun clearFirebaseToken() {}

    /**
     * Loads Firebase Token.
     */
    fun loadFirebaseToken(onResult: (Response<String>) -> Unit = {}) = onResult(Response.Error(ERROR_LOADING_FIREBASE_TOKEN))

    /**
     * Sends a new notification
     *
     * @param title The title of the notification
     * @param description The text of the notification.
     * @param receivers A list with the receivers tokens
     * @return [Response<Unit>] indicating the success or failure of the sending request.
     */
    fun sendNotification(
        title: String,
        description: String,
        receivers: List<String>
    ): Response<Unit> {
        // Without an override, sending always fails whatever the receivers are, including an empty
        // list. A bare data source therefore never reports a notification as delivered.
        return Response.Error(ERROR_SENDING_NOTIFICATION)
    }

    /**
     * Retrieves the current stored notification icons
     *
     * @return A pair of an Int with the resource Id of the current small icon and an Int with the resource Id of the current large icon.
     */
    fun getNotificationIcons(): Pair<Int, Int> = Pair(-1, -1)

    /**
     * Sets a new notification icons
     *
     * @param smallIcon The resource Id of the new small icon
     * @param largeIcon The resource Id of the new large icon
     */
    fun setNotificationIcons(
        smallIcon: Int = R.drawable.ic_small_icon,
        largeIcon: Int = R.drawable.ic_large_icon
    ) {}

    /**
     * Retrieves the current stored launcher Activity class
     *
     * @return The stored Activity class, or null if none can be loaded.
     */
    fun getLauncherActivity(): Class<*>? = null

    /**
     * Sets a new notification Activity class
     *
     * @param activityClass The Activity class that results from activity.javaClass call
     */
    fun setLauncherActivity(activityClass: Class<*>) {}
}
