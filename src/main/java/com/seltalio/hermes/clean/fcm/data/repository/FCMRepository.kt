/*
 * Handles the push token across two FCMDataSource instances: a local one that caches the token,
 * the notification icons and the launcher activity, and a remote one that talks to the backend and
 * the token provider. To associate a device, the token is saved locally and then sent to the
 * remote source. If no token is given, the cached token is used, or one is fetched remotely.
 * Disassociating clears both tokens only after the backend confirms. Each result is delivered
 * through an onResult callback.
 */
package com.seltalio.hermes.clean.fcm.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.fcm.data.datasources.FCMDataSource

class FCMRepository(
    private val remoteFCMDataSource: FCMDataSource,
    private val localFCMDataSource: FCMDataSource
) {

    /**
     * An empty token, which is the default, means the stored or fetched token is reused. A
     * non-empty token replaces the cached one.
     */
    fun associateDevice(token: String = "", onResult: (Response<Unit>) -> Unit = {}) {
        if(token.isEmpty())
            return associateDeviceIfTokenExists(onResult)
        saveTokenAndAssociateDevice(token, onResult)
    }

    private fun saveTokenAndAssociateDevice(
        token: String,
        onResult: (Response<Unit>) -> Unit
    ) {
        // The token is saved before the remote call, so it stays cached even if association fails.
        localFCMDataSource.setFirebaseToken(token)
        onResult(remoteFCMDataSource.associateDevice(token))
    }

    private fun associateDeviceIfTokenExists(onResult: (Response<Unit>) -> Unit = {}) {
        loadFirebaseToken { response ->
            if(response is Response.Success)
                // A response that is neither Success nor Error triggers no onResult call.
                return@loadFirebaseToken saveTokenAndAssociateDevice(response.data, onResult)
            if(response is Response.Error)
                onResult(Response.Error(response.error))
        }
    }

    private fun loadFirebaseToken(onResult: (Response<String>) -> Unit = {}) {
        val token = localFCMDataSource.getFirebaseToken()
        // An empty cached token counts as none. The remote source then passes its result straight
        // to this callback.
        if (token.isNotEmpty())
            return onResult(Response.Success(token))
        remoteFCMDataSource.loadFirebaseToken(onResult)
    }

    fun disassociatedDevice(onResult: (Response<Unit>) -> Unit = {}) {
        val response = remoteFCMDataSource.disassociateDevice()
        // On a remote Error the tokens are kept and the caller receives that same response.
        if(response is Response.Success)
            return deleteFirebaseToken(onResult)
        if(response is Response.Error)
            onResult(response)
    }

    fun deleteFirebaseToken(onResult: (Response<Unit>) -> Unit) {
        // The remote token is cleared first, so if that throws, the local token remains. The error
        // text is then the exception message, or an empty string when there is none.
        try {
            remoteFCMDataSource.clearFirebaseToken()
            localFCMDataSource.clearFirebaseToken()
            onResult(Response.Success(Unit))
        } catch (e: Exception) {
            onResult(Response.Error(e.localizedMessage ?: ""))
        }
    }

    fun sendNotification(
        title: String,
        description: String,
        receivers: List<String>,
        onResult: (Response<Unit>) -> Unit = {}
    ) = onResult(remoteFCMDataSource.sendNotification(title,description,receivers))

    fun setNotificationData(smallIcon: Int,largeIcon: Int, launchActivity: Class<*>,onResult: (Response<Unit>) -> Unit = {} ) {
        localFCMDataSource.setNotificationIcons(smallIcon,largeIcon)
        localFCMDataSource.setLauncherActivity(launchActivity)
        onResult(Response.Success(Unit))
    }

    fun getNotificationIcons() = localFCMDataSource.getNotificationIcons()

    fun getLauncherActivity() = localFCMDataSource.getLauncherActivity()

    /**
     * The cached token is sent even if it is empty. The remote error detail is replaced by a fixed
     * message.
     */
    fun synchronizeFirebaseToken ( onResult: (Response<String>) -> Unit){
        val associateTokenResponse = remoteFCMDataSource.associateDevice(getFirebaseToken())
        if(associateTokenResponse is Response.Success)
            return onResult(Response.Success("Firebase token successfully updated"))
        onResult(Response.Error("Unable to update Firebase Token"))
    }

    fun getFirebaseToken() = localFCMDataSource.getFirebaseToken()
}
