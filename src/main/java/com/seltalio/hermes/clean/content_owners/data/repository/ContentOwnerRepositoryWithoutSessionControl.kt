/*
 * Implements the content-owner repository over four data sources: a local user store, plus local,
 * remote and cache content-owner stores, each returning a Response synchronously, so every
 * onResult callback runs before the public method returns. Reads try the fast store first and fall
 * back in a fixed order, mostly cache, then local, then remote. Writes go to remote first, and
 * only a remote Success is copied down to local and then cache. The value handed to the caller is
 * often the result of the last save, not the fetched data itself. Association changes also update
 * the user's status in the local user store.
 */
package com.seltalio.hermes.clean.content_owners.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.content_owners.data.datasources.ContentOwnerDataSource
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner
import com.seltalio.hermes.clean.user.data.datasources.UserDataSource
import com.seltalio.hermes.clean.user.domain.model.HermesUser

class ContentOwnerRepositoryWithoutSessionControl(
    private val localUserDataSource: UserDataSource,
    private val localContentOwnerDataSource: ContentOwnerDataSource,
    private val remoteContentOwnerDataSource: ContentOwnerDataSource,
    private val cacheContentOwnerDataSource: ContentOwnerDataSource
) : ContentOwnerRepository {

    /**
     * With shouldRefresh, only the remote path runs. Otherwise the cached list is delivered first,
     * and a remote fetch then runs with a no-op callback, so it only refreshes local and cache. If
     * the cache misses and the fallback chain reaches remote, remote is queried again by that
     * second call.
     */
    override fun getUserContentOwners(shouldRefresh: Boolean, onResult: (Response<List<HermesContentOwner>>) -> Unit) {
        return if (shouldRefresh) {
            getUserContentOwnersFromRemote(onResult)
        } else {
            getUserContentOwnersFromCache(onResult)
            getUserContentOwnersFromRemote()
        }
    }

    /**
     * The default empty callback lets this method be used as a silent refresh. On Success the
     * caller receives the outcome of saving to local and cache, not the fetched list directly.
     */
    private fun getUserContentOwnersFromRemote(onResult: (Response<List<HermesContentOwner>>) -> Unit = {}) {
        when (val response = remoteContentOwnerDataSource.getUserContentOwners()) {
            is Response.Success -> onResult(saveUserContentOwnersInLocal(response.data))
            is Response.Error -> onResult(response)
        }
    }

    /**
     * A local hit is copied into the cache, and the caller gets that cache-save result. A local
     * miss passes the same callback on to remote.
     */
    private fun getUserContentOwnersFromLocal(onResult: (Response<List<HermesContentOwner>>) -> Unit = {}) {
        when (val response = localContentOwnerDataSource.getUserContentOwners()) {
            is Response.Success -> onResult(saveUserContentOwnersInCache(response.data))
            is Response.Error -> getUserContentOwnersFromRemote(onResult)
        }
    }

    private fun getUserContentOwnersFromCache(onResult: (Response<List<HermesContentOwner>>) -> Unit = {}) {
        when (val response = cacheContentOwnerDataSource.getUserContentOwners()) {
            is Response.Success -> onResult(response)
            is Response.Error -> getUserContentOwnersFromLocal(onResult)
        }
    }

    /**
     * Local is written before cache, and an Error from local stops the chain, so the cache is
     * never updated from data that failed to save locally.
     */
    private fun saveUserContentOwnersInLocal(contentOwners: List<HermesContentOwner>): Response<List<HermesContentOwner>> {
        return when (val response = localContentOwnerDataSource.saveUserContentOwners(contentOwners)) {
            is Response.Success -> saveUserContentOwnersInCache(contentOwners)
            is Response.Error -> response
        }
    }

    private fun saveUserContentOwnersInCache(contentOwners: List<HermesContentOwner>): Response<List<HermesContentOwner>> {
        return when (val response = cacheContentOwnerDataSource.saveUserContentOwners(contentOwners)) {
            is Response.Success -> response
            is Response.Error -> response
        }
    }

    /**
     * The status is set to ASSOCIATED as soon as remote succeeds, before and independent of
     * whether the local and cache saves succeed.
     */
    override fun associateContentOwner(
        token: String,
        onResult: (Response<HermesContentOwner>) -> Unit
    ) {
        when (val response = remoteContentOwnerDataSource.associateContentOwner(token)) {
            is Response.Success -> {
                localUserDataSource.setUserStatus(HermesUser.Status.ASSOCIATED)
                onResult(saveContentOwnerInLocal(response.data))
            }
            is Response.Error -> onResult(response)
        }
    }

    private fun saveContentOwnerInLocal(contentOwner: HermesContentOwner): Response<HermesContentOwner> {
        return when (val response = localContentOwnerDataSource.saveContentOwner(contentOwner)) {
            is Response.Success -> saveUserContentOwnerInCache(contentOwner)
            is Response.Error -> response
        }
    }

    private fun saveUserContentOwnerInCache(contentOwner: HermesContentOwner): Response<HermesContentOwner> {
        return when (val response = cacheContentOwnerDataSource.saveContentOwner(contentOwner)) {
            is Response.Success -> response
            is Response.Error -> response
        }
    }

    /**
     * Deletion runs remote, then local, then cache. Any Error stops the chain and is returned as
     * is, leaving the later stores unchanged.
     */
    override fun disassociateContentOwner(token: String, onResult: (Response<Unit>) -> Unit) {
        when (val response = remoteContentOwnerDataSource.disassociateContentOwner(token)) {
            is Response.Success -> onResult(deleteContentOwnerFromLocal(token))
            is Response.Error -> onResult(response)
        }
    }

    private fun deleteContentOwnerFromLocal(token: String): Response<Unit> {
        return when (val response = localContentOwnerDataSource.disassociateContentOwner(token)) {
            is Response.Success -> deleteContentOwnerFromCache(token)
            is Response.Error -> response
        }
    }

    private fun deleteContentOwnerFromCache(token: String): Response<Unit> {
        return when (val response = cacheContentOwnerDataSource.disassociateContentOwner(token)) {
            is Response.Success -> {
                changeRegistrationStatusIfLastContentOwner()
                response
            }
            is Response.Error -> response
        }
    }

    /**
     * The list lookup goes through the full cache, local and remote fallback. Only a lookup that
     * ends in Error sets the status back to REGISTERED. A Success leaves the status untouched.
     */
    private fun changeRegistrationStatusIfLastContentOwner() {
        getUserContentOwnersFromCache { response ->
            when (response) {
                is Response.Success -> { }
                is Response.Error -> localUserDataSource.setUserStatus(HermesUser.Status.REGISTERED)
            }
        }
    }

    override fun validateContentOwner(
        token: String,
        password: String,
        onResult: (Response<HermesContentOwner>) -> Unit
    ) {
        when (val response = remoteContentOwnerDataSource.validateContentOwner(token, password)) {
            is Response.Success -> {
                localUserDataSource.setUserStatus(HermesUser.Status.ASSOCIATED)
                onResult(saveContentOwnerInLocal(response.data))
            }
            is Response.Error -> onResult(response)
        }
    }

    /**
     * A lookup by token falls back from cache to local only, and a local hit is written into the
     * cache. Remote is never asked.
     */
    override fun getContentOwner(token: String, onResult: (Response<HermesContentOwner>) -> Unit) {
        when (val response = cacheContentOwnerDataSource.getContentOwner(token)) {
            is Response.Success -> onResult(response)
            is Response.Error -> getContentOwnerFromLocal(token, onResult)
        }
    }

    /**
     * A lookup by id falls back to remote, which refreshes the whole user list rather than
     * fetching a single owner.
     */
    override fun getContentOwner(id: Long, onResult: (Response<HermesContentOwner>) -> Unit) {
        when (val response = cacheContentOwnerDataSource.getContentOwner(id)) {
            is Response.Success -> onResult(response)
            is Response.Error -> getContentOwnerFromRemote(id, onResult)
        }
    }

    private fun getContentOwnerFromLocal(token: String, onResult: (Response<HermesContentOwner>) -> Unit = {}) {
        when (val response = localContentOwnerDataSource.getContentOwner(token)) {
            is Response.Success -> onResult(saveUserContentOwnerInCache(response.data))
            is Response.Error -> onResult(response)
        }
    }

    /**
     * After the list refresh, a Success means the cache was just rewritten, so the id is read from
     * there. An Error, which includes a failed local or cache save, falls back to reading the id
     * from local.
     */
    private fun getContentOwnerFromRemote(id: Long, onResult: (Response<HermesContentOwner>) -> Unit = {}) {
        getUserContentOwnersFromRemote {
            when (it) {
                is Response.Success -> getContentOwnerFromCache(id, onResult)
                is Response.Error -> getContentOwnerFromLocal(id, onResult)
            }
        }
    }

    private fun getContentOwnerFromCache(id: Long, onResult: (Response<HermesContentOwner>) -> Unit = {}) {
        onResult(cacheContentOwnerDataSource.getContentOwner(id))
    }

    private fun getContentOwnerFromLocal(id: Long, onResult: (Response<HermesContentOwner>) -> Unit = {}) {
        onResult(localContentOwnerDataSource.getContentOwner(id))
    }

    /**
     * A forced refresh decides the status: Success sets ASSOCIATED, and any Error sets REGISTERED
     * and reports a new empty Error, dropping the original one.
     */
    override fun checkContentOwners(onResult: (Response<Unit>) -> Unit) {
        getUserContentOwners(true) {
            when (it) {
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
    }

    /**
     * The cache is not used here. A local miss goes to remote, and the caller receives the result
     * of saving the remote value into local.
     */
    override fun getContentOwnerDni(contentOwnerId: Long, onResult: (Response<String>) -> Unit) {
        when (val response = localContentOwnerDataSource.getContentOwnerDni(contentOwnerId)) {
            is Response.Success -> onResult(response)
            is Response.Error -> getContentOwnerIdFromRemote(contentOwnerId, onResult)
        }
    }

    private fun getContentOwnerIdFromRemote(contentOwnerId: Long, onResult: (Response<String>) -> Unit) {
        when (val response = remoteContentOwnerDataSource.getContentOwnerDni(contentOwnerId)) {
            is Response.Success -> onResult(localContentOwnerDataSource.saveContentOwnerDni(response.data))
            is Response.Error -> onResult(response)
        }
    }

    /**
     * Unlike getUserContentOwners, this list is served from the cache, and remote results are
     * saved only to the cache, never to local.
     */
    override fun getContentOwners(onResult: (Response<List<HermesContentOwner>>) -> Unit) {
        when (val response = cacheContentOwnerDataSource.getContentOwners()) {
            is Response.Success -> onResult(response)
            is Response.Error -> getContentOwnersFromRemote(onResult)
        }
    }

    private fun getContentOwnersFromRemote(onResult: (Response<List<HermesContentOwner>>) -> Unit) {
        when (val response = remoteContentOwnerDataSource.getContentOwners()) {
            is Response.Success -> onResult(cacheContentOwnerDataSource.saveContentOwners(response.data))
            is Response.Error -> onResult(response)
        }
    }
}
