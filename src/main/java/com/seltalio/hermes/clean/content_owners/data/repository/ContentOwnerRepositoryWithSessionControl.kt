/*
 * Serves content owners to callers through result callbacks by layering three data sources of the
 * same type (remote, local and cache) and consulting a session source to decide when local data
 * should be refreshed. Reads try the cache first, then local storage, then the remote source. Each
 * successful fetch is written back downstream: remote results go to local, then cache, and local
 * results go to cache. Remote calls for association, disassociation and validation run first;
 * local storage and cache are only updated after they succeed. The user's status in local user
 * storage is switched between ASSOCIATED and REGISTERED as owners are added, removed or rechecked.
 */
package com.seltalio.hermes.clean.content_owners.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.content_owners.data.datasources.ContentOwnerDataSource
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner
import com.seltalio.hermes.clean.session.data.datasources.Module
import com.seltalio.hermes.clean.session.data.datasources.SessionDataSource
import com.seltalio.hermes.clean.user.data.datasources.UserDataSource
import com.seltalio.hermes.clean.user.domain.model.HermesUser

class ContentOwnerRepositoryWithSessionControl(
        private val sessionDataSource: SessionDataSource,
        private val localUserDataSource: UserDataSource,
        private val localContentOwnerDataSource: ContentOwnerDataSource,
        private val remoteContentOwnerDataSource: ContentOwnerDataSource,
        private val cacheContentOwnerDataSource: ContentOwnerDataSource
) : ContentOwnerRepository {

    /**
     * Calls the ContentOwnerRepository interface's own implementation, because the class has no
     * superclass other than Any.
     */
    override fun getContentOwners(onResult: (Response<List<HermesContentOwner>>) -> Unit) {
        super.getContentOwners(onResult)
    }

    /**
     * A true flag goes straight to the remote source. A false flag walks cache, then local, then
     * remote, stopping at the first source that succeeds.
     */
    override fun getUserContentOwners(shouldRefresh: Boolean, onResult: (Response<List<HermesContentOwner>>) -> Unit) {
        when (shouldRefresh) {
            true -> getContentOwnersFromRemote(onResult)
            false -> getContentOwnersFromCache(onResult)
        }
    }

    /**
     * On success the caller receives the outcome of saving the list to local storage and cache,
     * not the raw remote response. A local save error is reported even though the remote fetch
     * worked.
     */
    private fun getContentOwnersFromRemote(onResult: (Response<List<HermesContentOwner>>) -> Unit = {}) {
        when (val response = remoteContentOwnerDataSource.getUserContentOwners()) {
            is Response.Success -> onResult(saveContentOwnersInLocal(response.data))
            is Response.Error -> onResult(response)
        }
    }

    private fun getContentOwnersFromLocal(onResult: (Response<List<HermesContentOwner>>) -> Unit = {}) {
        when (val response = localContentOwnerDataSource.getUserContentOwners()) {
            is Response.Success -> {
                // The callback can fire twice here: first with the cache's save response for the
                // local data, then with the remote outcome if the session asks for a content-owner
                // update.
                onResult(saveContentOwnersInCache(response.data))
                updateContentOwnersIfNewSession(onResult)
            }
            is Response.Error -> getContentOwnersFromRemote(onResult)
        }
    }

    private fun getContentOwnersFromCache(onResult: (Response<List<HermesContentOwner>>) -> Unit = {}) {
        when(val response = cacheContentOwnerDataSource.getUserContentOwners()) {
            is Response.Success -> onResult(response)
            is Response.Error -> getContentOwnersFromLocal(onResult)
        }
    }

    /**
     * The expression yields Unit when no update is due, so no second callback happens in that
     * case.
     */
    private fun updateContentOwnersIfNewSession(onResult: (Response<List<HermesContentOwner>>) -> Unit = {}) =
            if (sessionDataSource.shouldBeUpdated(Module.CONTENT_OWNERS)) getContentOwnersFromRemote(onResult) else Unit

    /**
     * The cache is only written after local storage accepts the list, so the cache never receives
     * a list that local storage rejected.
     */
    private fun saveContentOwnersInLocal(contentOwners: List<HermesContentOwner>): Response<List<HermesContentOwner>> {
        return when(val response = localContentOwnerDataSource.saveUserContentOwners(contentOwners)) {
            is Response.Success -> saveContentOwnersInCache(contentOwners)
            is Response.Error -> response
        }
    }

    private fun saveContentOwnersInCache(contentOwners: List<HermesContentOwner>): Response<List<HermesContentOwner>> {
        return when(val response = cacheContentOwnerDataSource.saveUserContentOwners(contentOwners)) {
            is Response.Success -> response
            is Response.Error -> response
        }
    }

    /**
     * The status is set to ASSOCIATED as soon as the remote call succeeds. It stays ASSOCIATED
     * even if the later local or cache save fails.
     */
    override fun associateContentOwner(token: String, onResult: (Response<HermesContentOwner>) -> Unit) {
        when(val response = remoteContentOwnerDataSource.associateContentOwner(token)) {
            is Response.Success -> {
                localUserDataSource.setUserStatus(HermesUser.Status.ASSOCIATED)
                onResult(saveContentOwnerInLocal(response.data))
            }
            is Response.Error -> onResult(response)
        }
    }

    private fun saveContentOwnerInLocal(contentOwner: HermesContentOwner): Response<HermesContentOwner> {
        return when(val response = localContentOwnerDataSource.saveContentOwner(contentOwner)) {
            is Response.Success -> saveContentOwnerInCache(contentOwner)
            is Response.Error -> response
        }
    }

    private fun saveContentOwnerInCache(contentOwner: HermesContentOwner): Response<HermesContentOwner> {
        return when(val response = cacheContentOwnerDataSource.saveContentOwner(contentOwner)) {
            is Response.Success -> response
            is Response.Error -> response
        }
    }

    /**
     * The deletion order is remote, then local, then cache. The first Error stops the chain and is
     * what the caller receives.
     */
    override fun disassociateContentOwner(token: String, onResult: (Response<Unit>) -> Unit) {
        when(val response = remoteContentOwnerDataSource.disassociateContentOwner(token)) {
            is Response.Success -> onResult(deleteContentOwnerFromLocal(token))
            is Response.Error -> onResult(response)
        }
    }

    private fun deleteContentOwnerFromLocal(token: String): Response<Unit> {
        return when(val response = localContentOwnerDataSource.disassociateContentOwner(token)) {
            is Response.Success -> deleteContentOwnerFromCache(token)
            is Response.Error -> response
        }
    }

    private fun deleteContentOwnerFromCache(token: String): Response<Unit> {
        // The cache's own response is returned in both branches. The status check runs only when
        // the cache removal succeeded.
        val response = cacheContentOwnerDataSource.disassociateContentOwner(token)
        when(response) {
            is Response.Success -> changeRegistrationStatusIfLastContentOwner()
            is Response.Error -> {}
        }

        return response
    }

    private fun changeRegistrationStatusIfLastContentOwner() {
        // This runs the full cache, local, remote read chain. The user becomes REGISTERED whenever
        // that chain delivers an Error to this callback, including an Error from a later remote
        // refresh.
        getContentOwnersFromCache {
            when(it) {
                is Response.Error -> localUserDataSource.setUserStatus(HermesUser.Status.REGISTERED)
                else -> {}
            }
        }
    }

    override fun validateContentOwner(token: String, password: String, onResult: (Response<HermesContentOwner>) -> Unit) {
        when(val response = remoteContentOwnerDataSource.validateContentOwner(token, password)) {
            is Response.Success -> onResult(saveContentOwnerInLocal(response.data))
            is Response.Error -> onResult(response)
        }
    }

    /**
     * A lookup by token never reaches the remote source. A cache miss falls back only to local
     * storage.
     */
    override fun getContentOwner(token: String, onResult: (Response<HermesContentOwner>) -> Unit) {
        when(val response = cacheContentOwnerDataSource.getContentOwner(token)) {
            is Response.Success -> onResult(response)
            is Response.Error -> getContentOwnerFromLocal(token, onResult)
        }
    }

    /**
     * A lookup by id skips local storage on a cache miss and starts a full remote refresh instead.
     */
    override fun getContentOwner(id: Long, onResult: (Response<HermesContentOwner>) -> Unit) {
        when(val response = cacheContentOwnerDataSource.getContentOwner(id)) {
            is Response.Success -> onResult(response)
            is Response.Error -> getContentOwnerFromRemote(id, onResult)
        }
    }

    /**
     * A local hit is copied into the cache, and the caller receives the cache's save response.
     */
    private fun getContentOwnerFromLocal(token: String, onResult: (Response<HermesContentOwner>) -> Unit = {}) {
        when(val response = localContentOwnerDataSource.getContentOwner(token)) {
            is Response.Success -> onResult(saveContentOwnerInCache(response.data))
            is Response.Error -> onResult(response)
        }
    }

    // Refreshes the whole list first, then reads the owner from cache, or from local storage if the refresh failed
    private fun getContentOwnerFromRemote(id: Long, onResult: (Response<HermesContentOwner>) -> Unit = {}) {
        // Success here means the refreshed list was stored in both local storage and cache, so a
        // cache read by id should now see it.
        getContentOwnersFromRemote {
            when(it) {
                is Response.Success -> getContentOwnerFromCache(id, onResult)
                is Response.Error -> getContentOwnerFromLocal(id, onResult)
            }
        }
    }

    /**
     * The cache response is passed through unchanged, whether it is a Success or an Error.
     */
    private fun getContentOwnerFromCache(id: Long, onResult: (Response<HermesContentOwner>) -> Unit = {}) =
            onResult(cacheContentOwnerDataSource.getContentOwner(id))

    private fun getContentOwnerFromLocal(id: Long, onResult: (Response<HermesContentOwner>) -> Unit = {}) =
            onResult(localContentOwnerDataSource.getContentOwner(id))

    /**
     * This forces a remote refresh. Any owners returned mark the user ASSOCIATED. Any Error marks
     * the user REGISTERED and reports a new Response.Error() that drops the original error's
     * details.
     */
    override fun checkContentOwners(onResult: (Response<Unit>) -> Unit) =
        getUserContentOwners(true) {
            when(it) {
                is Response.Success -> {
                    localUserDataSource.setUserStatus(HermesUser.Status.ASSOCIATED)
                    onResult(Response.Success(Unit))
                }
                is Response.Error -> {
                    localUserDataSource.setUserStatus(HermesUser.Status.REGISTERED)
                    onResult(Response.Error())
                }
            }
        }

    /**
     * The DNI comes from local storage first; the remote source is asked only when the local read
     * fails.
     */
    override fun getContentOwnerDni(contentOwnerId: Long, onResult: (Response<String>) -> Unit) {
        when(val response = localContentOwnerDataSource.getContentOwnerDni(contentOwnerId)) {
            is Response.Success -> onResult(response)
            is Response.Error -> {
                getContentOwnerIdFromRemote(contentOwnerId, onResult)
            }
        }
    }

    /**
     * A fetched DNI is saved locally, and the caller receives the response of that local save
     * rather than the remote one.
     */
    private fun getContentOwnerIdFromRemote(contentOwnerId: Long, onResult: (Response<String>) -> Unit) {
        when(val response = remoteContentOwnerDataSource.getContentOwnerDni(contentOwnerId)) {
            is Response.Success -> onResult(localContentOwnerDataSource.saveContentOwnerDni(response.data))
            is Response.Error -> onResult(response)
        }
    }
}
