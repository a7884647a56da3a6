/*
 * Defines the authentication operations a data source offers. Each operation has a default body
 * that returns Response.Error with one of the companion's messages, so an implementation overrides
 * only what it supports and inherits a failure for the rest. Login and register calls yield a
 * HermesUser on success, while password and logout calls yield Unit.
 */
package com.seltalio.hermes.clean.authentication.data.datasources

import com.seltalio.hermes.clean.authentication.api.HermesAuthentication
import com.seltalio.hermes.clean.authentication.domain.model.ItemField
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.user.domain.model.HermesUser

interface AuthenticationDataSource {

    /**
     * Field maps are keyed by HermesAuthentication.Field, and the defaults ignore every argument.
     */
    fun login(fields: Map<HermesAuthentication.Field, ItemField>): Response<HermesUser>
        = Response.Error(ERROR_LOGIN)
    fun loginWithDefaultUser(email: String, password: String, keepConnected: Boolean): Response<HermesUser>
        = Response.Error(ERROR_LOGIN)
    /**
     * resetPassword and changePassword share ERROR_PASSWORD, so their default errors carry the
     * same text.
     */
    fun resetPassword(email: String): Response<Unit>
        = Response.Error(ERROR_PASSWORD)
    fun logout(): Response<Unit>
        = Response.Error(ERROR_LOGOUT)
    fun changePassword(newPassword: String): Response<Unit>
        = Response.Error(ERROR_PASSWORD)
    fun registerAnonymousUser(fields: Map<HermesAuthentication.Field, ItemField>): Response<HermesUser>
        = Response.Error(ERROR_REGISTER)

    fun registerUserWithContentProvider(fields: Map<HermesAuthentication.Field, ItemField>): Response<HermesUser>
        = Response.Error(ERROR_REGISTER)

    fun registerUserWithoutContentProvider(fields: Map<HermesAuthentication.Field, ItemField>): Response<HermesUser>
        = Response.Error(ERROR_REGISTER)

    companion object {
        const val ERROR_LOGIN = "Unable to make login"
        const val ERROR_LOGOUT = "Unable to make logout"
        const val ERROR_PASSWORD = "Unable to change Password"
        const val ERROR_REGISTER = "Unable to make register"
        const val ERROR_EMAIL_VALIDATION_REQUIRED = "Email validation required"
    }
}
