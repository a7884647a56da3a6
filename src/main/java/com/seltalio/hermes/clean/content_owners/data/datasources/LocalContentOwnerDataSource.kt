/*
 * Stores content owners in the app database through the owners DAO and keeps one DNI string in
 * private SharedPreferences. Reads turn a null or empty result into Response.Error, and writes
 * judge success by the count or ids the DAO returns. Saving a single owner clears session data.
 * Disassociating goes further: after the row is removed, it clears the session, empties each
 * feature table and the stored DNI, and then calls clearCache on each feature's cache source, in
 * that order.
 */
package com.seltalio.hermes.clean.content_owners.data.datasources

import android.content.Context
import android.content.SharedPreferences

import com.seltalio.hermes.clean.appointments.data.datasources.CacheAppointmentDataSource
import com.seltalio.hermes.clean.base.data.local.AppDatabase
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner
import com.seltalio.hermes.clean.events.data.datasources.CacheEventDataSource
import com.seltalio.hermes.clean.forms.data.datasources.CacheFormDataSource
import com.seltalio.hermes.clean.inbox.data.datasources.CachedInboxDataSource
import com.seltalio.hermes.clean.incidences.data.datasources.CachedIncidencesDataSource
import com.seltalio.hermes.clean.news.data.datasources.CachedNewDataSource
import com.seltalio.hermes.clean.resource_repository.data.datasources.CacheResourceDataSource
import com.seltalio.hermes.clean.session.data.datasources.SessionDataSource

class LocalContentOwnerDataSource(context: Context,
                                  private val database: AppDatabase,
                                  private val sessionDataSource: SessionDataSource
) : ContentOwnerDataSource {
    /**
     * Opened in private mode under the companion's file name; this class writes only the DNI key
     * here.
     */
    val preferences: SharedPreferences = context.getSharedPreferences(CONTENT_OWNER_PREFERENCES, Context.MODE_PRIVATE)

    override fun getUserContentOwners(): Response<List<HermesContentOwner>> {
        val contentOwners = database.contentOwnersDao().loadContentOwners()
        // A null from the DAO and an empty table are both reported as Error.
        return if(contentOwners.isNullOrEmpty()) {
            Response.Error(ContentOwnerDataSource.ERROR_LOADING_CONTENT_OWNERS)
        } else {
            Response.Success(contentOwners)
        }
    }

    override fun getContentOwner(token: String): Response<HermesContentOwner> {
        return database.contentOwnersDao().loadContentOwner(token)?.let {
            Response.Success(it)
        } ?: Response.Error(ContentOwnerDataSource.ERROR_LOADING_CONTENT_OWNERS)
    }

    override fun getContentOwner(id: Long): Response<HermesContentOwner> {
        return database.contentOwnersDao().loadContentOwner(id)?.let {
            Response.Success(it)
        } ?: Response.Error(ContentOwnerDataSource.ERROR_LOADING_CONTENT_OWNERS)
    }

    override fun saveUserContentOwners(contentOwners: List<HermesContentOwner>): Response<List<HermesContentOwner>> {
        // A non-empty result from saveItems counts as success, and the response then re-reads the
        // whole table, so it also holds owners saved earlier.
        return if(database.contentOwnersDao().saveItems(contentOwners).isNotEmpty()){
            getUserContentOwners()
        } else {
            Response.Error(ContentOwnerDataSource.ERROR_SAVING_CONTENT_OWNERS)
        }
    }

    override fun saveContentOwner(contentOwner: HermesContentOwner): Response<HermesContentOwner> {
        val result = database.contentOwnersDao().saveItem(contentOwner)
        return if (result > 0) {
            // Session data is cleared only after the row was written; on failure the session is
            // left as it was.
            sessionDataSource.clearData()
            Response.Success(contentOwner)
        } else {
            Response.Error(ContentOwnerDataSource.ERROR_SAVING_CONTENT_OWNERS)
        }
    }

    override fun disassociateContentOwner(token: String): Response<Unit> {
        val result = database.contentOwnersDao().removeContentOwner(token)
        // Removing zero rows means the token was not stored, so nothing else is cleared.
        return if (result > 0) {
            removeContentOwnerData()
        } else {
            Response.Error(ContentOwnerDataSource.ERROR_DISASSOCIATING_CONTENT_OWNERS)
        }
    }

    /**
     * The steps run in order and are not undone: if a later step throws, the earlier clears
     * remain, yet the caller gets Error.
     */
    private fun removeContentOwnerData(): Response<Unit> = try {
        clearSessionData()
        clearDatabases()
        clearCaches()
        Response.Success(Unit)
    } catch (e: Exception) {
        e.printStackTrace()
        Response.Error(ContentOwnerDataSource.ERROR_DISASSOCIATING_CONTENT_OWNERS)
    }

    private fun clearSessionData() {
        sessionDataSource.clearData()
    }

    private fun clearCaches() {
        CachedNewDataSource.clearCache()
        CachedInboxDataSource.clearCache()
        CacheAppointmentDataSource.clearCache()
        CacheFormDataSource.clearCache()
        CacheEventDataSource.clearCache()
        CachedIncidencesDataSource.clearCache()
        CacheResourceDataSource.clearCache()
    }

    /**
     * Deletes every row of each feature table plus the stored DNI, and leaves the owners table to
     * the caller.
     */
    private fun clearDatabases() {
        database.newCategoriesDao().deleteAll()
        database.inboxDao().deleteAll()
        database.appointmentDao().deleteAll()
        database.formsDao().deleteAll()
        database.formRequestDao().deleteAll()
        database.eventsDao().deleteAll()
        database.fileDao().deleteAll()
        database.incidenceDao().deleteAll()
        database.resourcesDao().deleteAll()
        preferences.edit().remove(CONTENT_OWNER_DNI).apply()
    }

    override fun saveContentOwnerDni(contentOwnerDni: String): Response<String> {
        try{
            // apply commits to memory and writes to disk in the background, so the catch covers
            // only errors raised before that write starts.
            preferences.edit().putString(CONTENT_OWNER_DNI, contentOwnerDni).apply()
            return Response.Success(contentOwnerDni)
        } catch (e: Exception){
            e.printStackTrace()
            return Response.Error(ContentOwnerDataSource.ERROR_UPDATING_CONTENT_OWNER)
        }
    }

    /**
     * contentOwnerId is not used: one DNI is stored for the whole app, whichever owner is asked
     * for.
     */
    override fun getContentOwnerDni(contentOwnerId: Long): Response<String> {
        // A missing key and an empty string are treated alike as Error.
        val dni = preferences.getString(CONTENT_OWNER_DNI, "")
        return if (dni.isNullOrEmpty()) {
            Response.Error(ContentOwnerDataSource.ERROR_UPDATING_CONTENT_OWNER)
        } else {
            Response.Success(dni)
        }
    }

    companion object {
        private const val CONTENT_OWNER_PREFERENCES = "com.seltalio.hermes.content_owner"
        private const val CONTENT_OWNER_DNI = "contentOwnerDni"
    }
}
