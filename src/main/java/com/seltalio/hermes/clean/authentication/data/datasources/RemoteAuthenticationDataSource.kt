/*
 * Turns login, registration and password requests into calls on the authentication service and
 * reduces each outcome to a Response of either Success or Error with a string resource. Every
 * public method builds a call from the client, executes it, reads the body and maps it to a
 * result. Any exception is wrapped and then caught by an outer handler, so callers get an Error
 * rather than an exception, except for the field casts in login. Successful logins and anonymous
 * registration write the user token into applicationData, which later token-based calls such as
 * changePassword read.
 */
package com.seltalio.hermes.clean.authentication.data.datasources

import android.os.Build
import com.seltalio.hermes.R
import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.authentication.api.HermesAuthentication
import com.seltalio.hermes.clean.authentication.data.mapper.FromHermesUserResponseToHermesUser
import com.seltalio.hermes.clean.authentication.data.model.HermesRegisterResponse
import com.seltalio.hermes.clean.authentication.data.model.HermesResponse
import com.seltalio.hermes.clean.authentication.data.model.HermesUserResponse
import com.seltalio.hermes.clean.authentication.domain.model.ItemField
import com.seltalio.hermes.clean.base.data.remote.HttpClient
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.fcm.data.datasources.FCMDataSource
import com.seltalio.hermes.clean.user.domain.model.HermesUser
import java.util.Locale

/**
 * applicationData supplies the app token, unique id and entity id and holds the user token;
 * firebaseData supplies the device push token sent at registration.
 */
class RemoteAuthenticationDataSource(
        val applicationData: ApplicationDataSource,
        val firebaseData: FCMDataSource,
        val client: HttpClient) : AuthenticationDataSource {


    /**
     * The caller must supply EMAIL and PASSWORD as String values and KEEP_CONNECTED as a Boolean.
     * A missing or differently typed value makes a cast throw. These casts sit outside any try
     * block, so that exception leaves login instead of becoming an Error.
     */
    override fun login(fields: Map<HermesAuthentication.Field, ItemField>): Response<HermesUser> {
        val email = fields[HermesAuthentication.Field.EMAIL]?.value as String
        val password = fields[HermesAuthentication.Field.PASSWORD]?.value as String
        val keepConnected = fields[HermesAuthentication.Field.KEEP_CONNECTED]?.value as Boolean
        return doLogin(email, password, keepConnected)
    }

    override fun loginWithDefaultUser(email: String, password: String, keepConnected: Boolean): Response<HermesUser> {
        return doLogin(email, password, keepConnected)
    }

    /**
     * Shared by both login entry points and by registerUserWithoutContentProvider. A Success also
     * stores the returned token in applicationData.userToken, so later token-based calls depend on
     * a prior successful login.
     */
    private fun doLogin(email: String, password: String, keepConnected: Boolean): Response<HermesUser> {
        try {
            val call = client.authenticationService().login(appToken = applicationData.appToken,
                    email = email,
                    password = password)
            var response:Response<HermesUser>? = null
            try {
                // A null body leaves response null, which falls through to the generic error
                // below. Exceptions are rethrown as IllegalStateException only to reach the outer
                // catch, which returns the same generic error.
                response = call.execute().body()?.checkAuthenticationResponse()
            }catch (exception:Exception){
                throw IllegalStateException(exception.localizedMessage ?: "")
            }

            if (response != null) {
                when (response) {
                    is Response.Success -> {
                        // The token is saved before the result is returned. keepConnected comes
                        // from the caller rather than the server, so it is set on the mapped user
                        // here.
                        applicationData.userToken = response.data.token
                        response.data.keepConnected = keepConnected
                    }
                    else -> {}
                }
                return response
            }

            return Response.Error(error = "Unable to make login",
                    bundle = R.string.unable_to_connect_to_server)
        }catch (exception:Exception){
            exception.printStackTrace()
            return Response.Error(error = "Unable to make login",
                    bundle = R.string.unable_to_connect_to_server)
        }
    }

    /**
     * Only result "OK" counts as success. Otherwise message picks the string resource:
     * "BAD_COMBINATION USER" gives wrong_user_or_password, "EMAIL_VALIDATION_REQUIRED" gives
     * email_validation_required, and any other value gives unable_to_connect_to_server.
     */
    private fun HermesUserResponse.checkAuthenticationResponse(): Response<HermesUser>{
        return if(result =="OK") {
            Response.Success(FromHermesUserResponseToHermesUser().map(this))
        }else if (message == "BAD_COMBINATION USER"){
            Response.Error(error = "Unable to make login",
                    bundle = R.string.wrong_user_or_password)
        }else if (message == "EMAIL_VALIDATION_REQUIRED"){
            Response.Error(error = "Email validation required",
                    bundle = R.string.email_validation_required)
        }
        else{
            Response.Error(error = "Unable to make login",
                    bundle = R.string.unable_to_connect_to_server)
        }
    }

    /**
     * The email is sent as both nick and email. Unlike in login, the field casts here run inside
     * the try block, so a missing field yields the "Unable to make register" Error.
     */
    override fun registerUserWithoutContentProvider(fields: Map<HermesAuthentication.Field, ItemField>): Response<HermesUser> {
        try {
            val call = client.authenticationService().registerWithoutContentProvider(appToken = applicationData.appToken,
                    name = fields[HermesAuthentication.Field.NAME]?.value as String,
                    lastName = fields[HermesAuthentication.Field.LAST_NAME]?.value as String,
                    nick = fields[HermesAuthentication.Field.EMAIL]?.value as String,
                    email = fields[HermesAuthentication.Field.EMAIL]?.value as String,
                    password = fields[HermesAuthentication.Field.PASSWORD]?.value as String
            )
            var response: HermesUserResponse? = null
            try {
                response = call.execute().body()
            }catch (exception:Exception){
                throw IllegalStateException(exception.localizedMessage ?: "")
            }
            // Elvis binds tighter than ==, so this reads as (result ?: "") == "OK", and a null
            // body simply fails the check.
            if (response?.result ?: "" == "OK") {
                val email = fields[HermesAuthentication.Field.EMAIL]?.value as String
                val password = fields[HermesAuthentication.Field.PASSWORD]?.value as String
                val keepConnected = fields[HermesAuthentication.Field.KEEP_CONNECTED]?.value as Boolean
                // On success the user is logged in with the same credentials, so the returned
                // Response is the login result and the token is stored by doLogin.
                return doLogin(email, password, keepConnected)

            }
            return Response.Error(error = "Unable to make register",
                    bundle = R.string.unable_to_connect_to_server)
        }catch (exception: Exception){
            exception.printStackTrace()
            return Response.Error(error = "Unable to make register",
                    bundle = R.string.unable_to_connect_to_server)
        }
    }

    /**
     * Besides the account fields, this sends device data: the unique id (used for both uniqueId
     * and deviceId), the push token, Build fields and the default locale's display country.
     */
    override fun registerUserWithContentProvider(fields: Map<HermesAuthentication.Field, ItemField>): Response<HermesUser> {
        try {
            val call = client.authenticationService().registerWithContentProvider(appToken = applicationData.appToken,
                    name = fields[HermesAuthentication.Field.NAME]?.value as String,
                    lastName = fields[HermesAuthentication.Field.LAST_NAME]?.value as String,
                    nick = fields[HermesAuthentication.Field.EMAIL]?.value as String,
                    email = fields[HermesAuthentication.Field.EMAIL]?.value as String,
                    password = fields[HermesAuthentication.Field.PASSWORD]?.value as String,
                    uniqueId = applicationData.uniqueId,
                    androidToken = firebaseData.getFirebaseToken(),
                    manufacturer = Build.MANUFACTURER ?: "",
                    model = Build.MODEL ?: "",
                    deviceId = applicationData.uniqueId,
                    country = Locale.getDefault().displayCountry ?: "",
                    androidVersion = Build.VERSION.CODENAME ?: "",
                    androidApi = Build.VERSION.RELEASE ?: ""
            )
            var response: HermesRegisterResponse? = null
            try {
                response = call.execute().body()
            }catch (exception:Exception){
                throw IllegalStateException(exception.localizedMessage ?: "")
            }
            // This endpoint signals success with status "1" rather than "OK". A readable body with
            // any other status gives unable_to_register_user, while a thrown exception gives
            // unable_to_connect_to_server.
            if (response?.status ?: "" == "1") {
                // login(fields) re-reads EMAIL, PASSWORD and KEEP_CONNECTED. Because this call is
                // inside the try block, a missing KEEP_CONNECTED is caught here and returned as an
                // Error.
                return login(fields)
            }
            return Response.Error(error = "Unable to make register",
                    bundle = R.string.unable_to_register_user)
        } catch (exception: Exception) {
            exception.printStackTrace()
            return Response.Error(error = "Unable to make register",
                    bundle = R.string.unable_to_connect_to_server)
        }
    }

    /**
     * Only the app token, unique id and push token are sent. The fields map is not read.
     */
    override fun registerAnonymousUser(fields: Map<HermesAuthentication.Field, ItemField>): Response<HermesUser> {
        try {
            val call = client.authenticationService().registerAnonymousUser(appToken = applicationData.appToken,
                    uniqueId = applicationData.uniqueId,
                    androidToken = firebaseData.getFirebaseToken()
            )
            var response: HermesRegisterResponse? = null
            try {
                response = call.execute().body()
                // The token is stored whenever a body arrives, before status is checked, and a
                // null userToken is stored as "". For example, a body with status "0" still
                // overwrites applicationData.userToken.
                response?.let {
                    applicationData.userToken = it.userToken ?: ""
                }
            }catch (exception:Exception){
                throw IllegalStateException(exception.localizedMessage ?: "")
            }
            if (response?.status ?: "" == "1") {
                // The returned user carries only the stored token and isAnonymous = true. No
                // mapper is involved.
                return Response.Success(
                    data=
                    HermesUser(
                        token = applicationData.userToken,
                        isAnonymous = true
                    ))
            }
            return Response.Error(error = "Unable to make register",
                    bundle = R.string.unable_to_register_user)
        } catch (exception: Exception) {
            exception.printStackTrace()
            return Response.Error(error = "Unable to make register",
                    bundle = R.string.unable_to_connect_to_server)
        }

    }

    /**
     * Authenticates with the stored userToken, so it relies on an earlier login or registration
     * having set it.
     */
    override fun changePassword(newPassword: String): Response<Unit> {
        try {
            val call = client.authenticationService().changePassword(userToken = applicationData.userToken,
                    password = newPassword)
            var response: HermesResponse? = null
            try {
                response = call.execute().body()
            }
            catch (exception:Exception){
                throw IllegalStateException(exception.localizedMessage ?: "")
            }
            // The only success case is result "OK"; a null body or any other result gives
            // unable_to_change_password.
            if ( response?.result?: "" == "OK") {
                return Response.Success(data = Unit)
            }
            return Response.Error(error = "Unable to change Password",
                    bundle = R.string.unable_to_change_password)
        } catch (exception: Exception) {
            exception.printStackTrace()
            return Response.Error(error = "Unable to change Password",
                    bundle = R.string.unable_to_connect_to_server)
        }
    }

    /**
     * Identifies the account by email and entityId rather than by user token, so it needs no prior
     * login.
     */
    override fun resetPassword(email: String): Response<Unit> {
        try {
            val call = client.authenticationService().resetPassword(email = email,
                    entityId = applicationData.entityId)
            var response: HermesResponse? = null
            try {
                response = call.execute().body()
            }catch (exception:Exception){
                throw IllegalStateException(exception.localizedMessage ?: "")
            }
            // As in changePassword, success needs result "OK". The error strings and resources
            // mirror changePassword's.
            if (response?.result ?: "" == "OK") {
                return Response.Success(data = Unit)
            }
            return Response.Error(error = "Unable to change Password",
                    bundle = R.string.unable_to_change_password)
        } catch (exception: Exception) {
            exception.printStackTrace()
            return Response.Error(error = "Unable to change Password",
                    bundle = R.string.unable_to_connect_to_server)
        }
    }

}
