/*
 * RemoteFCMDataSource implements FCMDataSource by making blocking calls on the FCM service from
 * HttpClient to associate or disassociate this device and to send notifications, and by using
 * Firebase for the push token. Each network method puts a nested try around execute(). A failure
 * there is rethrown as IllegalStateException and caught by the outer catch, so every failure comes
 * back as a Response.Error rather than an exception. User, unique and app tokens are read from
 * ApplicationDataSource on each call.
 */
package com.seltalio.hermes.clean.fcm.data.datasources

import com.seltalio.hermes.R
import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.data.remote.HttpClient
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.statistics.domain.model.HermesDevice
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class RemoteFCMDataSource(val applicationData: ApplicationDataSource,
                          val client: HttpClient,
                          private val hermesDevice: HermesDevice
): FCMDataSource {


    /**
     * Only the exact result "OK" counts as success; any other server string becomes the error
     * message, and a null body or null result gives an error with an empty message.
     */
    override fun associateDevice(token: String): Response<Unit> {
        return try {
            val fcmService = client.fcmService()
            // The getUniqueId() value is passed in two argument positions, and isRooted is sent as
            // the text "true" or "false".
            val requestService = fcmService.associateDevice(applicationData.getUserToken(), applicationData.getUniqueId(), token,
                hermesDevice.manufacturer, hermesDevice.model, hermesDevice.name,
                applicationData.getUniqueId(), hermesDevice.imei, hermesDevice.operator,
                hermesDevice.country, hermesDevice.screenSize, hermesDevice.androidVersion,
                hermesDevice.androidApi, hermesDevice.isRooted.toString(), hermesDevice.cameraInfo)
            val result = try {
                requestService.execute().body()?.result ?: ""
            }catch (e: Exception) {
                // This exception is caught by the outer catch, so its message is replaced by the
                // fixed text below.
                throw IllegalStateException(e.localizedMessage ?: "")
            }
            if (result != "OK") Response.Error(result) else Response.Success(Unit)
        }catch (e: Exception) {
            Response.Error("Unable to associate device")
        }
    }

    override fun disassociateDevice(): Response<Unit> {
        return try {
            val fcmService = client.fcmService()
            val requestService = fcmService.disassociateDevice(applicationData.getUserToken(), applicationData.getUniqueId())
            val result = try {
                // A missing body or result defaults to "ERROR", which leads to the error branch.
                requestService.execute().body()?.result ?: "ERROR"
            }catch (e: Exception){
                throw IllegalStateException(e.localizedMessage ?: "")
            }
            // NOT_FOUND is treated as a success as well
            if (result == "OK" || result == "NOT_FOUND") Response.Success(Unit)
            else Response.Error("Unable to disassociate device", R.string.unable_to_disassociate_device)
        }catch (e: Exception) {
            e.printStackTrace()
            Response.Error("Unable to disassociate device")
        }
    }

    override fun sendNotification(title: String, description: String, receivers: List<String>): Response<Unit> {
        return try {
            val fcmService = client.fcmService()
            val requestService = fcmService.sendNotification(applicationData.getAppToken(), title, description, createReceiversJson(receivers))
            val result = try {
                // Success is decided by whether the body contains "OK", and a null body counts as
                // failure.
                requestService.execute().body()?.contains("OK") ?: false
            }catch (e: Exception) {
                throw IllegalStateException(e.localizedMessage ?: "")
            }
            if (result) Response.Success(Unit)
            else Response.Error("Unable to send Notification")
        }catch (e: Exception) {
            e.printStackTrace()
            Response.Error("Unable to send Notification")
        }
    }

    /**
     * The result is delivered asynchronously through onResult, and cancellation and failure report
     * the same error.
     */
    override fun loadFirebaseToken(onResult: (Response<String>) -> Unit) {
        FirebaseInstanceId.getInstance().instanceId
            .addOnSuccessListener {
                onResult(Response.Success(it.token))
            }.addOnCanceledListener {
                onResult(Response.Error("Unable to load Token"))
            }.addOnFailureListener {
                onResult(Response.Error("Unable to load Token"))
            }
    }

    override fun clearFirebaseToken() {
        try {
            // Auto-init is turned off before the instance id is deleted, so Firebase does not
            // generate a new token on its own; any exception is only printed.
            FirebaseMessaging.getInstance().isAutoInitEnabled = false
            FirebaseInstanceId.getInstance().deleteInstanceId()
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun createReceiversJson(receivers: List<String>): String {
        val obj = JsonObject()
        val array = JsonArray()
        receivers.forEach { array.add(it) }
        obj.add("usuarios", array)
        obj.addProperty("todos", false)
        return obj.toString()
    }
}
