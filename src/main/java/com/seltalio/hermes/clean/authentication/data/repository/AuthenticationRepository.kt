/*
 * Handles sign-in, registration, logout and password changes by calling an authentication source,
 * then storing the resulting user through the local user source and sometimes setting its status.
 * Each method reports its outcome through an onResult callback, called once before the method
 * returns. Errors from the authentication source go to the callback unchanged. On success the
 * callback instead gets whatever saving or removing the local user returns. Logout is the only
 * flow that uses the local authentication source; every other flow calls the remote one.
 */
package com.seltalio.hermes.clean.authentication.data.repository

import com.seltalio.hermes.clean.authentication.api.HermesAuthentication.Field
import com.seltalio.hermes.clean.authentication.data.datasources.AuthenticationDataSource
import com.seltalio.hermes.clean.authentication.domain.model.ItemField
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.Response.Error
import com.seltalio.hermes.clean.base.domain.Response.Success
import com.seltalio.hermes.clean.user.data.datasources.UserDataSource
import com.seltalio.hermes.clean.user.domain.model.HermesUser
import com.seltalio.hermes.clean.user.domain.model.HermesUser.Status.ASSOCIATED
import com.seltalio.hermes.clean.user.domain.model.HermesUser.Status.REGISTERED
import com.seltalio.hermes.clean.user.domain.model.HermesUser.Status.UNREGISTERED

/**
 * Both authentication sources have the same type, so which one a method uses depends only on the
 * order of the constructor arguments.
 */
class AuthenticationRepository(
        private val localAuthenticationDataSource: AuthenticationDataSource,
        private val remoteAuthenticationDataSource: AuthenticationDataSource,
        private val localUserDataSource: UserDataSource) {

    fun login(fields: Map<Field, ItemField>,
              onResult: (Response<HermesUser>) -> Unit = {}) {
        // Unlike the registration flows, a successful login saves the user but sets no status. The
        // cast of response.data to HermesUser throws ClassCastException if the data is of another
        // type.
        when (val response =  remoteAuthenticationDataSource.login(fields)) {
            is Success -> onResult(localUserDataSource.saveUser(response.data as HermesUser))
            is Error -> onResult(response)
        }
    }

    fun loginWithDefaultUser(email: String,
                             password: String,
                             keepConnected: Boolean,
                             onResult: (Response<HermesUser>) -> Unit = {}) {
        when (val response = remoteAuthenticationDataSource.loginWithDefaultUser(email, password, keepConnected)) {
            is Success -> {
                onResult(localUserDataSource.saveUser(response.data as HermesUser))
                // The status is set after onResult returns. If the callback reads the stored
                // status, it still sees the earlier value, not UNREGISTERED.
                localUserDataSource.setUserStatus(UNREGISTERED)
            }
            is Error -> onResult(response)
        }
    }

    fun registerUserWithoutContentProvider(fields: Map<Field, ItemField>,
                                           onResult: (Response<HermesUser>) -> Unit = {}) {
        when (val response = remoteAuthenticationDataSource.registerUserWithoutContentProvider(fields)) {
            is Success -> {
                onResult(localUserDataSource.saveUser(response.data as HermesUser))
                // Registering without a content provider and registering an anonymous user both
                // end in REGISTERED. Only registering with a content provider sets ASSOCIATED.
                localUserDataSource.setUserStatus(REGISTERED)
            }
            is Error -> onResult(response)
        }
    }

    fun registerUserWithContentProvider(fields: Map<Field, ItemField>,
                                        onResult: (Response<HermesUser>) -> Unit = {}) {
        when (val response = remoteAuthenticationDataSource.registerUserWithContentProvider(fields)) {
            is Success -> {
                onResult(localUserDataSource.saveUser(response.data as HermesUser))
                localUserDataSource.setUserStatus(ASSOCIATED)
            }
            is Error -> onResult(response)
        }
    }

    fun registerAnonymousUser(fields: Map<Field, ItemField>,
                              onResult: (Response<HermesUser>) -> Unit = {}) {
        when (val response = remoteAuthenticationDataSource.registerAnonymousUser(fields)) {
            is Success -> {
                onResult(localUserDataSource.saveUser(response.data as HermesUser))
                localUserDataSource.setUserStatus(REGISTERED)
            }
            is Error -> onResult(response)
        }
    }

    fun logout(onResult: (Response<Unit>) -> Unit = {}) {
        // The stored user is removed only if the local logout succeeds; a failed logout leaves it
        // in place.
        when (val response = localAuthenticationDataSource.logout()) {
            is Success -> onResult(localUserDataSource.removeUser())
            is Error -> onResult(response)
        }
    }

    /**
     * The password methods touch no local storage; the remote result goes straight to the
     * callback.
     */
    fun changePassword(newPassword: String, onResult: (Response<Unit>) -> Unit = {}) =
            onResult(remoteAuthenticationDataSource.changePassword(newPassword))

    fun resetPassword(email: String, onResult: (Response<Unit>) -> Unit = {}) =
            onResult(remoteAuthenticationDataSource.resetPassword(email))
}
