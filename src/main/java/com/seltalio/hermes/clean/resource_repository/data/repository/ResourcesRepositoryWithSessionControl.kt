/*
 * Resolves resources through three ResourceDataSource layers (cache, local store and remote) and
 * reports results through onResult callbacks. A normal read tries the cache, then the local store,
 * then the remote source, while a refresh goes straight to the remote source. Remote data is
 * written to the local store and then to the cache, and local hits are copied into the cache, so
 * each layer is filled from the one below it. A local hit can call onResult twice: once with the
 * stored data, and again after a remote fetch when the session says the directory module is due.
 */
package com.seltalio.hermes.clean.resource_repository.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.resource_repository.data.datasources.ResourceDataSource
import com.seltalio.hermes.clean.resource_repository.domain.model.HermesResource
import com.seltalio.hermes.clean.session.data.datasources.Module
import com.seltalio.hermes.clean.session.data.datasources.SessionDataSource

class ResourcesRepositoryWithSessionControl(
    private val sessionDataSource: SessionDataSource,
    private val cacheResourceDataSource: ResourceDataSource,
    private val remoteResourceDataSource: ResourceDataSource,
    private val localResourceDataSource: ResourceDataSource
) : ResourcesRepository {

    /**
     * A value of true skips both stored layers, and false starts the cache-first chain.
     */
    override fun getResources(shouldRefresh: Boolean, onResult: (Response<List<HermesResource>>) -> Unit) {
        if (shouldRefresh) {
            getResourcesFromRemote(onResult)
        } else {
            getResourcesFromCache(onResult)
        }
    }

    /**
     * A cache miss reported as Error falls through to the local store instead of reaching the
     * caller.
     */
    private fun getResourcesFromCache(onResult: (Response<List<HermesResource>>) -> Unit = {}) {
        cacheResourceDataSource.getResources().apply {
            when(this) {
                is Response.Success -> onResult(this)
                is Response.Error -> getResourcesFromLocal(onResult)
            }
        }
    }

    /**
     * Remote failures reach the caller unchanged. A success is reported as the result of
     * persisting it, so a failed save replaces the fetched data with that save's Error.
     */
    private fun getResourcesFromRemote(onResult: (Response<List<HermesResource>>) -> Unit = {}) {
        remoteResourceDataSource.getResources().apply {
            when(this) {
                is Response.Success -> onResult(saveResourcesInLocal(data))
                is Response.Error -> onResult(this)
            }
        }
    }

    private fun getResourcesFromLocal(onResult: (Response<List<HermesResource>>) -> Unit = {}) {
        localResourceDataSource.getResources().apply {
            when(this) {
                is Response.Success -> {
                    // Serve the stored data first, then refresh from remote if the session requires it
                    onResult(saveResourcesInCache(data))
                    updateResourcesIfNewSession(onResult)
                }
                is Response.Error -> getResourcesFromRemote(onResult)
            }
        }
    }

    /**
     * This runs only after a local hit, so the caller may get a second result from the network.
     */
    private fun updateResourcesIfNewSession(onResult: (Response<List<HermesResource>>) -> Unit = {}) {
        if (sessionDataSource.shouldBeUpdated(Module.DIRECTORY)) {
            getResourcesFromRemote(onResult)
        }
    }

    /**
     * The cache is written only when the local save succeeds; otherwise the local save's Error is
     * returned.
     */
    private fun saveResourcesInLocal(resources: List<HermesResource>): Response<List<HermesResource>> {
        return localResourceDataSource.saveResources(resources).let {
            if (it is Response.Success) saveResourcesInCache(it.data) else it
        }
    }

    private fun saveResourcesInCache(resources: List<HermesResource>): Response<List<HermesResource>> {
        return cacheResourceDataSource.saveResources(resources)
    }

    /**
     * Details never reach the remote source, so a miss in both the cache and the local store ends
     * in the local Error.
     */
    override fun getResourceDetail(id: Long, onResult: (Response<HermesResource>) -> Unit) {
        cacheResourceDataSource.getResourceDetail(id).run {
            when(this) {
                is Response.Success -> onResult(this)
                is Response.Error -> getResourceDetailFromLocal(id, onResult)
            }
        }
    }

    private fun getResourceDetailFromLocal(id: Long, onResult: (Response<HermesResource>) -> Unit = {}) {
        localResourceDataSource.getResourceDetail(id).apply {
            when(this) {
                is Response.Success -> onResult(saveResourceInCache(data))
                is Response.Error -> onResult(this)
            }
        }
    }

    private fun saveResourceInCache(resource: HermesResource): Response<HermesResource> {
        return cacheResourceDataSource.saveResource(resource)
    }

    /**
     * The category filter reads the cache only after getResources succeeds and relies on that
     * chain to have filled the cache. With a local hit and a new session, this callback can run
     * twice.
     */
    override fun getResourcesFromCategory(shouldRefresh: Boolean, category: String, onResult: (Response<List<HermesResource>>) -> Unit) {
        getResources(shouldRefresh) { response ->
            when(response) {
                is Response.Success -> onResult(cacheResourceDataSource.getResourcesFromCategory(category))
                is Response.Error -> onResult(response)
            }
        }
    }
}
