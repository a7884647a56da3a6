/*
 * Keeps incidences, profiles and providers in step across a cache, a local store and a remote
 * source. Reads fall through cache, then local, then remote, and anything found in a slower store
 * is written back to the faster ones. The caller gets the response of the last save, not the raw
 * data that was read. A new incidence is stored locally first and reported as done, and only then
 * sent to remote; a failed send leaves a CREATE sync item that synchronizeHermesIncidences replays
 * later. Every data-source call here returns its Response directly, so each callback runs before
 * the calling method returns.
 */
package com.seltalio.hermes.clean.incidences.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.Response.Error
import com.seltalio.hermes.clean.base.domain.Response.Success
import com.seltalio.hermes.clean.incidences.data.datasources.IncidencesDataSource
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncident
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProfile
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProvider
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentState
import com.seltalio.hermes.clean.synchro.data.datasources.SyncDataSource
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction
import com.seltalio.hermes.clean.synchro.domain.model.SyncItem
import kotlin.random.Random

/**
 * Incidences repository implementation to deal with cache, local and remote [IncidencesDataSource] data sources
 *
 * Incidences that can't be sent to remote are stored as sync items to be sent later
 *
 * @see IncidencesRepository
 */
class IncidencesRepositoryWithoutSessionControl(
    private val syncDataSource: SyncDataSource,
    private val cacheIncidencesDataSource: IncidencesDataSource,
    private val localIncidencesDataSource: IncidencesDataSource,
    private val remoteIncidencesDataSource: IncidencesDataSource
) : IncidencesRepository {

    /**
     * With shouldRefresh the caller only hears from remote. Otherwise it gets the cached or local
     * answer, and remote is queried as well with a no-op callback, so the stores are refreshed
     * without a second call to onResult.
     */
    override fun getIncidences(shouldRefresh: Boolean, onResult: (Response<List<HermesIncident>>) -> Unit) {
        if (shouldRefresh) getIncidencesFromRemote(onResult)
        else {
            getIncidencesFromCache(onResult)
            getIncidencesFromRemote()
        }
    }

    /**
     * Default no-op callback lets this be chained without reporting; on a cache Error the request
     * moves down to local.
     */
    private fun getIncidencesFromCache(onResult: (Response<List<HermesIncident>>) -> Unit = {}) {
        cacheIncidencesDataSource.getIncidences().let {
            when (it) {
                is Success -> onResult(it)
                is Error -> getIncidencesFromLocal(onResult)
            }
        }
    }

    /**
     * A remote Success is written to local and then cache, and onResult receives that save result.
     * So a failed local save turns a good remote read into an Error.
     */
    private fun getIncidencesFromRemote(onResult: (Response<List<HermesIncident>>) -> Unit = {}) {
        remoteIncidencesDataSource.getIncidences().let {
            when (it) {
                is Success -> onResult(saveIncidencesToLocal(it.data))
                is Error -> onResult(it)
            }
        }
    }

    /**
     * Local data is pushed up into cache before being reported. A local Error falls through to
     * remote with the same callback.
     */
    private fun getIncidencesFromLocal(onResult: (Response<List<HermesIncident>>) -> Unit = {}) {
        localIncidencesDataSource.getIncidences().let {
            when (it) {
                is Success -> onResult(saveIncidencesToCache(it.data))
                is Error -> getIncidencesFromRemote(onResult)
            }
        }
    }

    /**
     * The cache is written only after local accepted the list, and with the list local returned,
     * so cache never holds data that local rejected.
     */
    private fun saveIncidencesToLocal(incidences: List<HermesIncident>): Response<List<HermesIncident>> {
        localIncidencesDataSource.saveIncidences(incidences).let {
            return when (it) {
                is Success -> saveIncidencesToCache(it.data)
                is Error -> it
            }
        }
    }

    private fun saveIncidencesToCache(incidences: List<HermesIncident>): Response<List<HermesIncident>> {
        return cacheIncidencesDataSource.saveIncidences(incidences)
    }


    /**
     * Detail lookups stop at local: there is no remote fallback, so an id missing from both stores
     * ends in the local Error.
     */
    override fun getIncidenceDetail(id: Long, onResult: (Response<HermesIncident>) -> Unit) {
        cacheIncidencesDataSource.getIncidence(id).let {
            when (it) {
                is Success -> onResult(it)
                is Error -> onResult(getIncidenceDetailFromLocal(id))
            }
        }
    }

    /**
     * On a hit the incidence is copied into cache, and the cache's save response is returned in
     * place of the local one.
     */
    private fun getIncidenceDetailFromLocal(id: Long): Response<HermesIncident> {
        localIncidencesDataSource.getIncidence(id).let {
            return when (it) {
                is Success -> saveIncidenceDetailToCache(it.data)
                is Error -> it
            }
        }
    }

    private fun saveIncidenceDetailToCache(incidence: HermesIncident): Response<HermesIncident> {
        return cacheIncidencesDataSource.saveIncidence(incidence)
    }


    /**
     * The passed incidence is changed in place: nextLong's upper bound is exclusive, so the id
     * lies in 1 until Long.MAX_VALUE. Success is reported once local and cache hold it, before the
     * remote send, so the caller is never held up by the network. The value for that send is taken
     * before onResult runs.
     */
    override fun sendIncidence(incidence: HermesIncident, onResult: (Response<Unit>) -> Unit) {
        // A new incidence gets a random local id (positive: it is the row id), so unsent ones
        // keep their own rows and sync items until the server gives them theirs.
        saveIncidenceToLocal(incidence.apply { id = Random.nextLong(1, Long.MAX_VALUE) }) {
            when (it) {
                is Success -> {
                    val received = it.data.deepCopy()
                    onResult(Response.Success(Unit))
                    sendIncidenceToRemote(received)
                }
                is Error -> onResult(Response.Error(it.error))
            }
        }
    }

    /**
     * Local then cache, and onResult gets the cache's answer. Its default no-op callback lets
     * sendIncidenceToRemote save the server version without reporting.
     */
    private fun saveIncidenceToLocal(incidence: HermesIncident, onResult: (Response<HermesIncident>) -> Unit = {}) {
        localIncidencesDataSource.saveIncidence(incidence).let {
            when (it) {
                is Success -> saveIncidenceToCache(it.data, onResult)
                is Error -> onResult(Response.Error(it.error))
            }
        }
    }

    private fun saveIncidenceToCache(incidence: HermesIncident, onResult: (Response<HermesIncident>) -> Unit = {}) {
        cacheIncidencesDataSource.saveIncidence(incidence).let {
            when (it) {
                is Success -> onResult(Response.Success(it.data))
                is Error -> onResult(Response.Error(it.error))
            }
        }
    }

    /**
     * The server may return a different id, so the row is removed under the local id before the
     * server version is saved in IN_REVIEW state. The delete result is not checked. On Error the
     * local id, as a string, becomes the sync item's itemId.
     */
    private fun sendIncidenceToRemote(incidence: HermesIncident) {
        remoteIncidencesDataSource.sendIncidence(incidence).let {
            when (it) {
                is Success -> {
                    deleteIncidenceFromLocal(incidence.id)
                    saveIncidenceToLocal(it.data.apply { state = HermesIncidentState.IN_REVIEW })
                }
                is Error -> syncDataSource.saveSyncItem(SyncItem(action = SyncAction.Action.CREATE, itemId = incidence.id.toString(), tableName = "incidences"))
            }
        }
    }

    /**
     * Cache is cleared only after local deletion succeeds; a local Error is returned and cache is
     * left as is.
     */
    private fun deleteIncidenceFromLocal(incidenceId: Long): Response<Unit> {
        return when (val deleteFromLocalResponse = localIncidencesDataSource.deleteIncidence(incidenceId)) {
            is Success -> deleteIncidenceFromCache(incidenceId)
            is Error -> deleteFromLocalResponse
        }

    }

    private fun deleteIncidenceFromCache(incidenceId: Long): Response<Unit> {
        return cacheIncidencesDataSource.deleteIncidence(incidenceId)
    }

    /**
     * Unlike incidences, a cache hit here triggers no remote refresh. Only a cache miss reads
     * local (or remote through it) and then also refreshes from remote with a no-op callback.
     */
    override fun getIncidenceProfiles(onResult: (Response<List<HermesIncidentProfile>>) -> Unit) {
        cacheIncidencesDataSource.getIncidenceProfiles().let {
            when (it) {
                is Success -> onResult(it)
                is Error -> {
                    getIncidenceProfilesFromLocal(onResult)
                    getIncidenceProfilesFromRemote()
                }
            }
        }
    }

    /**
     * Same write-back chain as incidences: local save, then cache save, whose response goes to
     * onResult.
     */
    private fun getIncidenceProfilesFromRemote(onResult: (Response<List<HermesIncidentProfile>>) -> Unit = {}) {
        remoteIncidencesDataSource.getIncidenceProfiles().let {
            when (it) {
                is Success -> onResult(saveIncidenceProfilesToLocal(it.data))
                is Error -> onResult(it)
            }
        }
    }

    /**
     * A local Error hands the same callback to remote, so the caller still gets exactly one answer
     * from this path.
     */
    private fun getIncidenceProfilesFromLocal(onResult: (Response<List<HermesIncidentProfile>>) -> Unit = {}) {
        localIncidencesDataSource.getIncidenceProfiles().let {
            when (it) {
                is Success -> onResult(saveIncidenceProfilesToCache(it.data))
                is Error -> getIncidenceProfilesFromRemote(onResult)
            }
        }
    }

    private fun saveIncidenceProfilesToLocal(profiles: List<HermesIncidentProfile>): Response<List<HermesIncidentProfile>> {
        localIncidencesDataSource.saveIncidenceProfiles(profiles).let {
            return when (it) {
                is Success -> saveIncidenceProfilesToCache(it.data)
                is Error -> it
            }
        }
    }

    private fun saveIncidenceProfilesToCache(profiles: List<HermesIncidentProfile>): Response<List<HermesIncidentProfile>> {
        return cacheIncidencesDataSource.saveIncidenceProfiles(profiles)
    }

    /**
     * Providers fall through cache, local, remote, but nothing refreshes remote once cache or
     * local answers.
     */
    override fun getIncidenceProviders(onResult: (Response<List<HermesIncidentProvider>>) -> Unit) {
        cacheIncidencesDataSource.getIncidenceProviders().let {
            when (it) {
                is Success -> onResult(it)
                is Error -> {
                    getIncidenceProvidersFromLocal(onResult)
                }
            }
        }
    }

    private fun getIncidenceProvidersFromRemote(onResult: (Response<List<HermesIncidentProvider>>) -> Unit = {}) {
        remoteIncidencesDataSource.getIncidenceProviders().let {
            when (it) {
                is Success -> onResult(saveIncidenceProvidersToLocal(it.data))
                is Error -> onResult(it)
            }
        }
    }

    private fun getIncidenceProvidersFromLocal(onResult: (Response<List<HermesIncidentProvider>>) -> Unit = {}) {
        localIncidencesDataSource.getIncidenceProviders().let {
            when (it) {
                is Success -> onResult(saveIncidenceProvidersToCache(it.data))
                is Error -> getIncidenceProvidersFromRemote(onResult)
            }
        }
    }

    private fun saveIncidenceProvidersToLocal(providers: List<HermesIncidentProvider>): Response<List<HermesIncidentProvider>> {
        localIncidencesDataSource.saveIncidenceProviders(providers).let {
            return when (it) {
                is Success -> saveIncidenceProvidersToCache(it.data)
                is Error -> it
            }
        }
    }

    private fun saveIncidenceProvidersToCache(providers: List<HermesIncidentProvider>): Response<List<HermesIncidentProvider>> {
        return cacheIncidencesDataSource.saveIncidenceProviders(providers)
    }

    //FIXME no habría que hacerlo con el tipo genérico Incidence y no solo con Hermes
    override fun synchronizeHermesIncidences(onResult: (Response<List<String>>) -> Unit) {
        // A load Error is reported as "No syncing needed", so the caller cannot tell a storage
        // failure from an empty queue.
        syncDataSource.loadUnsyncItems(HermesIncident::class.java).let {
            when (it) {
                is Success -> checkPendingActions(it.data, onResult)
                is Error -> onResult(Response.Error("No syncing needed"))
            }
        }
    }

    /**
     * Only Create actions are replayed; any other kind is ignored. onResult is called once per
     * Create action, and never if there are none.
     */
    private fun checkPendingActions(syncActions: List<SyncAction<HermesIncident>>, onResult: (Response<List<String>>) -> Unit) {
        syncActions.forEach {
            when (it) {
                is SyncAction.Create -> sendIncidencesToRemote(it.items, onResult)
                else -> {}
            }
        }
    }

    /**
     * Each incidence is sent on its own, so one failure does not stop the rest. Failed ones keep
     * their sync item and local row for the next run.
     */
    private fun sendIncidencesToRemote(incidences: List<HermesIncident>, onResult: (Response<List<String>>) -> Unit) {
        val list = mutableListOf<String>()
        incidences.forEach {
            remoteIncidencesDataSource.sendIncidence(it).also { response ->
                when (response) {
                    is Success -> {
                        // The message uses the old local id, which is also the sync item key
                        // removed below.
                        list.add("Incidence ${it.id} send to webservice")
                        deleteIncidenceFromLocal(it.id)
                        // Same replacement as sendIncidenceToRemote: the old local row goes, and
                        // the server copy is stored as IN_REVIEW.
                        saveIncidenceToLocal(response.data.apply { state = HermesIncidentState.IN_REVIEW })
                        syncDataSource.deleteItem(it.id.toString())
                    }
                    else -> {}
                }
            }
        }
        // Success if at least one was sent. Example: three pending, two accepted, gives Success
        // with two messages and leaves one sync item. Zero accepted, or an empty list, gives
        // Error.
        if (list.isEmpty()) onResult(Response.Error("Unable to save item to DataSource"))
        else onResult(Response.Success(list))
    }


}
