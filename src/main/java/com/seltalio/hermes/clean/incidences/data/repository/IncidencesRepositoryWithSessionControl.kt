/*
 * Serves incidences, incidence profiles and incidence providers through a three-tier chain of data
 * sources: the cache is read first, then the local store, then the remote source. Each result is
 * written back toward the cache along the way: remote data goes to local and then to cache, and
 * local data goes to cache. A local hit can also trigger a remote reload when the session data
 * source says the module should be updated, so a caller's onResult may run twice. Sending an
 * incidence stores it locally, reports success, then pushes it to remote; a remote failure is
 * queued as a sync item that synchronizeHermesIncidences later replays. Every step runs
 * synchronously, and onResult is invoked inside the calling method.
 */
package com.seltalio.hermes.clean.incidences.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.incidences.data.datasources.IncidencesDataSource
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncident
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProfile
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProvider
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentState
import com.seltalio.hermes.clean.session.data.datasources.Module
import com.seltalio.hermes.clean.session.data.datasources.SessionDataSource
import com.seltalio.hermes.clean.synchro.data.datasources.SyncDataSource
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction
import com.seltalio.hermes.clean.synchro.domain.model.SyncItem

/**
 * The three IncidencesDataSource parameters share one interface and are told apart only by which
 * constructor slot they fill, so swapping them at construction silently changes the lookup order.
 */
class IncidencesRepositoryWithSessionControl(
        private val sessionDataSource: SessionDataSource,
        private val syncDataSource: SyncDataSource,
        private val cacheIncidencesDataSource: IncidencesDataSource,
        private val localIncidencesDataSource: IncidencesDataSource,
        private val remoteIncidencesDataSource: IncidencesDataSource
) : IncidencesRepository {

    /**
     * With shouldRefresh true the call goes straight to remote and never falls back to stored
     * data; with false it walks cache, then local, then remote.
     */
    override fun getIncidences(shouldRefresh: Boolean, onResult: (Response<List<HermesIncident>>) -> Unit) {
        if (shouldRefresh) getIncidencesFromRemote(onResult)
                else getIncidencesFromCache(onResult)
    }

    /**
     * A cache hit is returned as is and skips the session check, which only runs after a local
     * hit.
     */
    private fun getIncidencesFromCache(onResult: (Response<List<HermesIncident>>) -> Unit = { }) {
        when (val response = cacheIncidencesDataSource.getIncidences()) {
            is Response.Success -> onResult(response)
            is Response.Error -> getIncidencesFromLocal(onResult)
        }
    }

    /**
     * A remote success reports whatever saveIncidencesToLocal returns, so a failed local or cache
     * write yields an Error even though remote data was fetched. A remote error is passed on with
     * no fallback to stored data.
     */
    private fun getIncidencesFromRemote(onResult: (Response<List<HermesIncident>>) -> Unit = { }) {
        when (val response = remoteIncidencesDataSource.getIncidences()) {
            is Response.Success -> onResult(saveIncidencesToLocal(response.data))
            is Response.Error -> onResult(response)
        }
    }

    /**
     * On a local hit, onResult runs once with the cache-save result and may run again with the
     * remote result if the session needs an update. On a local miss, remote is tried.
     */
    private fun getIncidencesFromLocal(onResult: (Response<List<HermesIncident>>) -> Unit = { }) {
        when (val response = localIncidencesDataSource.getIncidences()) {
            is Response.Success -> {
                onResult(saveIncidencesToCache(response.data))
                updateIncidencesIfNewSession(onResult)
            }
            is Response.Error -> getIncidencesFromRemote(onResult)
        }
    }

    /**
     * Only the INCIDENCES module flag is checked here; when it is false, nothing further happens
     * and onResult is not called again.
     */
    private fun updateIncidencesIfNewSession(onResult: (Response<List<HermesIncident>>) -> Unit = { }) {
        if (sessionDataSource.shouldBeUpdated(Module.INCIDENCES)) getIncidencesFromRemote(onResult)
    }

    /**
     * The cache is written only if the local write succeeded, and it is written with the data the
     * local save returned. The caller receives the cache save's response, not the local one.
     */
    private fun saveIncidencesToLocal(incidences: List<HermesIncident>): Response<List<HermesIncident>> {
        return when (val response = localIncidencesDataSource.saveIncidences(incidences)) {
            is Response.Success -> saveIncidencesToCache(response.data)
            is Response.Error -> response
        }
    }

    private fun saveIncidencesToCache(incidences: List<HermesIncident>): Response<List<HermesIncident>> {
        return cacheIncidencesDataSource.saveIncidences(incidences)
    }

    /**
     * Detail lookups try cache and then local only; remote is never consulted, so an id absent
     * from both ends in an Error.
     */
    override fun getIncidenceDetail(id: Long, onResult: (Response<HermesIncident>) -> Unit) {
        when (val response = cacheIncidencesDataSource.getIncidence(id)) {
            is Response.Success -> onResult(response)
            is Response.Error -> onResult(getIncidenceDetailFromLocal(id))
        }
    }

    /**
     * A local hit is copied into the cache, and the result of that cache save is what is returned.
     */
    private fun getIncidenceDetailFromLocal(id: Long): Response<HermesIncident> {
        return when (val response = localIncidencesDataSource.getIncidence(id)) {
            is Response.Success -> saveIncidenceDetailToCache(response.data)
            is Response.Error -> response
        }
    }

    private fun saveIncidenceDetailToCache(incidence: HermesIncident): Response<HermesIncident> {
        return cacheIncidencesDataSource.saveIncidence(incidence)
    }

    /**
     * onResult(Success) fires before the remote send, so the caller sees success even when remote
     * later fails. In that case the incidence is queued for synchronization instead of being
     * reported.
     */
    override fun sendIncidence(incidence: HermesIncident, onResult: (Response<Unit>) -> Unit) {
        saveIncidenceToLocal(incidence) { response ->
            when (response) {
                is Response.Success -> {
                    val incidenceToSend = response.data.deepCopy()
                    onResult(Response.Success(Unit))
                    sendIncidenceToRemote(incidenceToSend)
                }
                is Response.Error -> onResult(Response.Error(response.error))
            }
        }
    }

    /**
     * Errors are rewrapped as a new Response.Error carrying the same error. The empty default
     * callback is what sendIncidenceToRemote relies on when it ignores the save result.
     */
    private fun saveIncidenceToLocal(incidence: HermesIncident, onResult: (Response<HermesIncident>) -> Unit = { }) {
        when (val response = localIncidencesDataSource.saveIncidence(incidence)) {
            is Response.Success -> saveIncidenceToCache(response.data, onResult)
            is Response.Error -> onResult(Response.Error(response.error))
        }
    }

    /**
     * Returns the cache save's data, so callers see what the cache stored rather than the object
     * passed in.
     */
    private fun saveIncidenceToCache(incidence: HermesIncident, onResult: (Response<HermesIncident>) -> Unit = { }) {
        when (val response = cacheIncidencesDataSource.saveIncidence(incidence)) {
            is Response.Success -> onResult(Response.Success(response.data))
            is Response.Error -> onResult(Response.Error(response.error))
        }
    }

    /**
     * On success, the local entry under the sent incidence's id is removed, and the object
     * returned by remote is saved with state IN_REVIEW; the delete and save results are ignored.
     * On failure, a CREATE sync item for table "incidences" is stored, keyed by the id as a
     * string.
     */
    private fun sendIncidenceToRemote(incidence: HermesIncident) {
        when (val response = remoteIncidencesDataSource.sendIncidence(incidence)) {
            is Response.Success -> {
                deleteIncidenceFromLocal(incidence.id)
                response.data.state = HermesIncidentState.IN_REVIEW
                saveIncidenceToLocal(response.data)
            }
            is Response.Error ->
                syncDataSource.saveSyncItem(SyncItem(itemId = incidence.id.toString(), tableName = "incidences", action = SyncAction.Action.CREATE))
        }
    }

    /**
     * The cache entry is removed only after the local delete succeeds; a local failure leaves the
     * cache untouched.
     */
    private fun deleteIncidenceFromLocal(incidenceId: Long): Response<Unit> {
        return when (val response = localIncidencesDataSource.deleteIncidence(incidenceId)) {
            is Response.Success -> deleteIncidenceFromCache(incidenceId)
            is Response.Error -> response
        }
    }

    private fun deleteIncidenceFromCache(incidenceId: Long): Response<Unit> {
        return cacheIncidencesDataSource.deleteIncidence(incidenceId)
    }

    /**
     * Follows the same cache, then local, then remote cascade as getIncidences, but with no
     * forced-refresh option: remote is reached only on a local miss or when the session requests
     * an update.
     */
    override fun getIncidenceProfiles(onResult: (Response<List<HermesIncidentProfile>>) -> Unit) {
        when (val response = cacheIncidencesDataSource.getIncidenceProfiles()) {
            is Response.Success -> onResult(response)
            is Response.Error -> getIncidenceProfilesFromLocal(onResult)
        }
    }

    /**
     * A remote success is persisted through local and cache, and that save's response is reported.
     */
    private fun getIncidenceProfilesFromRemote(onResult: (Response<List<HermesIncidentProfile>>) -> Unit = { }) {
        when (val response = remoteIncidencesDataSource.getIncidenceProfiles()) {
            is Response.Success -> onResult(saveIncidenceProfilesToLocal(response.data))
            is Response.Error -> onResult(response)
        }
    }

    /**
     * As with incidences, onResult can run twice here, once from cache and once from remote.
     */
    private fun getIncidenceProfilesFromLocal(onResult: (Response<List<HermesIncidentProfile>>) -> Unit = { }) {
        when (val response = localIncidencesDataSource.getIncidenceProfiles()) {
            is Response.Success -> {
                onResult(saveIncidenceProfilesToCache(response.data))
                updateIncidenceProfilesIfNewSession(onResult)
            }
            is Response.Error -> getIncidenceProfilesFromRemote(onResult)
        }
    }

    /**
     * Uses the INCIDENCE_PROFILES flag, which is independent of the incidences and providers
     * flags.
     */
    private fun updateIncidenceProfilesIfNewSession(onResult: (Response<List<HermesIncidentProfile>>) -> Unit = { }) {
        if (sessionDataSource.shouldBeUpdated(Module.INCIDENCE_PROFILES)) getIncidenceProfilesFromRemote(onResult)
    }

    private fun saveIncidenceProfilesToLocal(profiles: List<HermesIncidentProfile>): Response<List<HermesIncidentProfile>> {
        return when (val response = localIncidencesDataSource.saveIncidenceProfiles(profiles)) {
            is Response.Success -> saveIncidenceProfilesToCache(response.data)
            is Response.Error -> response
        }
    }

    private fun saveIncidenceProfilesToCache(profiles: List<HermesIncidentProfile>): Response<List<HermesIncidentProfile>> {
        return cacheIncidencesDataSource.saveIncidenceProfiles(profiles)
    }

    /**
     * Same cascade for providers, gated by the INCIDENCE_PROVIDERS session flag.
     */
    override fun getIncidenceProviders(onResult: (Response<List<HermesIncidentProvider>>) -> Unit) {
        when (val response = cacheIncidencesDataSource.getIncidenceProviders()) {
            is Response.Success -> onResult(response)
            is Response.Error -> getIncidenceProvidersFromLocal(onResult)
        }
    }

    private fun getIncidenceProvidersFromRemote(onResult: (Response<List<HermesIncidentProvider>>) -> Unit = { }) {
        when (val response = remoteIncidencesDataSource.getIncidenceProviders()) {
            is Response.Success -> onResult(saveIncidenceProvidersToLocal(response.data))
            is Response.Error -> onResult(response)
        }
    }

    /**
     * A local hit reports the cache-save result and may then trigger a remote reload; a local miss
     * goes to remote.
     */
    private fun getIncidenceProvidersFromLocal(onResult: (Response<List<HermesIncidentProvider>>) -> Unit = { }) {
        when (val response = localIncidencesDataSource.getIncidenceProviders()) {
            is Response.Success -> {
                onResult(saveIncidenceProvidersToCache(response.data))
                updateIncidenceProvidersIfNewSession(onResult)
            }
            is Response.Error -> getIncidenceProvidersFromRemote(onResult)
        }
    }

    private fun updateIncidenceProvidersIfNewSession(onResult: (Response<List<HermesIncidentProvider>>) -> Unit = { }) {
        if (sessionDataSource.shouldBeUpdated(Module.INCIDENCE_PROVIDERS)) getIncidenceProvidersFromRemote(onResult)
    }

    /**
     * The local write must succeed before the cache is written; otherwise the local error is
     * returned.
     */
    private fun saveIncidenceProvidersToLocal(providers: List<HermesIncidentProvider>): Response<List<HermesIncidentProvider>> {
        return when (val response = localIncidencesDataSource.saveIncidenceProviders(providers)) {
            is Response.Success -> saveIncidenceProvidersToCache(response.data)
            is Response.Error -> response
        }
    }

    private fun saveIncidenceProvidersToCache(providers: List<HermesIncidentProvider>): Response<List<HermesIncidentProvider>> {
        return cacheIncidencesDataSource.saveIncidenceProviders(providers)
    }

    /**
     * Failing to load pending items is reported as an Error with the message "No syncing needed".
     */
    override fun synchronizeHermesIncidences(onResult: (Response<List<String>>) -> Unit) {
        when (val response = syncDataSource.loadUnsyncItems(HermesIncident::class.java)) {
            is Response.Success -> checkPendingActions(response.data, onResult)
            is Response.Error -> onResult(Response.Error("No syncing needed"))
        }
    }

    /**
     * Only Create actions are replayed and all others are ignored. onResult runs once per Create
     * action, so two Create actions give two callbacks and none gives no callback at all.
     */
    private fun checkPendingActions(syncActions: List<SyncAction<HermesIncident>>, onResult: (Response<List<String>>) -> Unit) {
        syncActions.forEach { action -> when (action) {
            is SyncAction.Create -> sendIncidencesToRemote(action.items, onResult)
            else -> {}
        } }
    }

    /**
     * Each incidence is sent one at a time. A success replaces the local copy with the IN_REVIEW
     * version returned by remote and deletes its sync item. A failure is skipped, so its sync item
     * stays queued for a later run.
     */
    private fun sendIncidencesToRemote(incidences: List<HermesIncident>, onResult: (Response<List<String>>) -> Unit) {
        val syncItems = ArrayList<String>()
        incidences.forEach { incidence ->
            when (val response = remoteIncidencesDataSource.sendIncidence(incidence)) {
                is Response.Success -> {
                    syncItems.add("Incidence ${incidence.id} send to webservice")
                    deleteIncidenceFromLocal(incidence.id)
                    response.data.state = HermesIncidentState.IN_REVIEW
                    saveIncidenceToLocal(response.data)
                    syncDataSource.deleteItem(incidence.id.toString())
                }
                else -> {}
            }
        }
        // Success requires at least one sent incidence. For example, three incidences with one
        // success give a Success with one message, while zero successes or an empty list give an
        // Error.
        if (syncItems.isEmpty()) onResult(Response.Error("Unable to save item to DataSource")) else onResult(Response.Success(syncItems))
    }
}
