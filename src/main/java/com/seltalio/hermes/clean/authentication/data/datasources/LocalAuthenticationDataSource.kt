/*
 * Local authentication source whose only real work is logout. Logout wipes application data,
 * session, user data, every database table and the in-memory caches of several feature data
 * sources, in that order. Every other operation forwards to the interface default, so login,
 * registration and password calls here always return Response.Error with the matching message.
 * Logout turns any exception from its steps into an ERROR_LOGOUT error instead of throwing.
 */
package com.seltalio.hermes.clean.authentication.data.datasources

import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.appointments.data.datasources.CacheAppointmentDataSource
import com.seltalio.hermes.clean.authentication.api.HermesAuthentication
import com.seltalio.hermes.clean.authentication.domain.model.ItemField
import com.seltalio.hermes.clean.base.data.local.AppDatabase
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.content_owners.data.datasources.CacheContentOwnerDataSource
import com.seltalio.hermes.clean.forms.data.datasources.CacheFormDataSource
import com.seltalio.hermes.clean.inbox.data.datasources.CachedInboxDataSource
import com.seltalio.hermes.clean.incidences.data.datasources.CachedIncidencesDataSource
import com.seltalio.hermes.clean.news.data.datasources.CachedNewDataSource
import com.seltalio.hermes.clean.resource_repository.data.datasources.CacheResourceDataSource
import com.seltalio.hermes.clean.session.data.datasources.SessionDataSource
import com.seltalio.hermes.clean.user.data.datasources.UserDataSource
import com.seltalio.hermes.clean.user.domain.model.HermesUser

/**
 * Holds the stores that logout clears; applicationData is public and the others are private.
 */
class LocalAuthenticationDataSource(
    private val database: AppDatabase,
    val applicationData: ApplicationDataSource,
    private val sessionDataSource: SessionDataSource,
    private val userDataSource: UserDataSource
) : AuthenticationDataSource {

    /**
     * Forwards to the default, which gives Response.Error(ERROR_PASSWORD).
     */
    override fun changePassword(newPassword: String): Response<Unit> {
        return super.changePassword(newPassword)
    }

    /**
     * Forwards to the default, which gives Response.Error(ERROR_LOGIN); loginWithDefaultUser below
     * behaves the same way.
     */
    override fun login(fields: Map<HermesAuthentication.Field, ItemField>): Response<HermesUser> {
        return super.login(fields)
    }

    override fun loginWithDefaultUser(
        email: String,
        password: String,
        keepConnected: Boolean
    ): Response<HermesUser> {
        return super.loginWithDefaultUser(email, password, keepConnected)
    }

    /**
     * All three register variants end in Response.Error(ERROR_REGISTER) through the defaults.
     */
    override fun registerAnonymousUser(fields: Map<HermesAuthentication.Field, ItemField>)
        : Response<HermesUser>
    {
        return super.registerAnonymousUser(fields)
    }

    override fun registerUserWithContentProvider(fields: Map<HermesAuthentication.Field, ItemField>)
        : Response<HermesUser>
    {
        return super.registerUserWithContentProvider(fields)
    }

    override fun registerUserWithoutContentProvider(fields: Map<HermesAuthentication.Field, ItemField>)
        : Response<HermesUser>
    {
        return super.registerUserWithoutContentProvider(fields)
    }

    override fun resetPassword(email: String): Response<Unit> {
        return super.resetPassword(email)
    }

    override fun logout(): Response<Unit> {
        // The steps run in sequence inside one try, so if one throws, the later ones are skipped
        // and the earlier clears stay done.
        return try {
            applicationData.clearData()
            sessionDataSource.clearData()
            userDataSource.clearData()
            database.clearAllTables()
            clearCaches()
            // Success is returned only after every clear, including the caches, has finished
            // without throwing.
            Response.Success(Unit)
        } catch (e: Exception) {
            // The caught exception's message is dropped, and callers see only the fixed
            // ERROR_LOGOUT text.
            Response.Error(AuthenticationDataSource.ERROR_LOGOUT)
        }
    }

    /**
     * Clears caches reached through the class names, not through constructor parameters; an
     * exception here propagates to logout's catch.
     */
    private fun clearCaches() {
        CachedNewDataSource.clearCache()
        CachedInboxDataSource.clearCache()
        CacheContentOwnerDataSource.clearCache()
        CacheResourceDataSource.clearCache()
        CacheAppointmentDataSource.clearCache()
        CachedIncidencesDataSource.clearCache()
        CacheFormDataSource.clearCache()
    }
}
