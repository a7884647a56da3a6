/*
 * Serves resources from three data sources layered as cache, local store and remote, handing each
 * result to a callback instead of returning it. List reads try the cache, then local storage, then
 * remote. Data fetched from remote is saved to local and then to cache before being reported.
 * Detail and category lookups reuse the cache-first path, and all calls run synchronously within
 * the public method.
 */
package com.seltalio.hermes.clean.resource_repository.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.resource_repository.data.datasources.ResourceDataSource
import com.seltalio.hermes.clean.resource_repository.domain.model.HermesResource

class ResourcesRepositoryWithoutSessionControl(
    private val cacheResourceDataSource: ResourceDataSource,
    private val remoteResourceDataSource: ResourceDataSource,
    private val localResourceDataSource: ResourceDataSource
) : ResourcesRepository {

    /**
     * With shouldRefresh false, the caller gets cached or fallback data first. A second remote
     * fetch then runs with the no-op default callback, so the stores are updated and its errors
     * are dropped; this happens even when the fallback already reached remote.
     */
    override fun getResources(shouldRefresh : Boolean, onResult: (Response<List<HermesResource>>) -> Unit) {
        if (shouldRefresh) {
            getResourcesFromRemote(onResult)
        } else {
            getResourcesFromCache(onResult)
            // Refresh the stored resources from remote without reporting the result
            getResourcesFromRemote()
        }
    }

    /**
     * The fallback chain ends at remote, whose error is reported directly, so cache, local and
     * remote never loop back into each other.
     */
    private fun getResourcesFromCache(onResult: (Response<List<HermesResource>>) -> Unit = {}) {
        when (val result = cacheResourceDataSource.getResources()) {
            is Response.Success -> onResult(result)
            is Response.Error -> getResourcesFromLocal(onResult)
        }
    }

    /**
     * On success the caller receives the outcome of saving, not the fetched list, so a failed
     * local or cache save is reported as an error.
     */
    private fun getResourcesFromRemote(onResult: (Response<List<HermesResource>>) -> Unit = {}) {
        when (val result = remoteResourceDataSource.getResources()) {
            is Response.Success -> onResult(saveResourcesInLocal(result.data))
            is Response.Error -> onResult(result)
        }
    }

    private fun getResourcesFromLocal(onResult: (Response<List<HermesResource>>) -> Unit = {}) {
        when (val result = localResourceDataSource.getResources()) {
            is Response.Success -> onResult(saveResourcesInCache(result.data))
            is Response.Error -> getResourcesFromRemote(onResult)
        }
    }

    private fun saveResourcesInLocal(resources: List<HermesResource>) : Response<List<HermesResource>> {
        // The cache is written only after the local save succeeds, using the data that the local
        // source returns.
        return localResourceDataSource.saveResources(resources).let { result ->
            if (result is Response.Success) {
                saveResourcesInCache(result.data)
            } else {
                result
            }
        }
    }

    private fun saveResourcesInCache(resources: List<HermesResource>) : Response<List<HermesResource>> {
        return cacheResourceDataSource.saveResources(resources)
    }

    override fun getResourceDetail(id: Long, onResult: (Response<HermesResource>) -> Unit) {
        when (val result = cacheResourceDataSource.getResourceDetail(id)) {
            is Response.Success -> onResult(result)
            is Response.Error -> getResourceDetailFromLocal(id, onResult)
        }
    }

    /**
     * There is no remote fallback for details, so a local miss reaches the caller as an error.
     */
    private fun getResourceDetailFromLocal(id: Long, onResult: (Response<HermesResource>) -> Unit = {}) {
        when (val resource = localResourceDataSource.getResourceDetail(id)) {
            is Response.Success -> onResult(saveResourceInCache(resource.data))
            is Response.Error -> onResult(resource)
        }
    }

    private fun saveResourceInCache(resource: HermesResource) : Response<HermesResource> {
        return cacheResourceDataSource.saveResource(resource)
    }

    override fun getResourcesFromCategory(
        shouldRefresh: Boolean,
        category: String,
        onResult: (Response<List<HermesResource>>) -> Unit
    ) {
        // The category list is read from the cache after getResources has filled it, and the
        // fetched list itself is discarded.
        getResources(shouldRefresh) { response ->
            when (response) {
                is Response.Success -> {
                    onResult(cacheResourceDataSource.getResourcesFromCategory(category))
                }
                is Response.Error -> onResult(response)
            }
        }
    }

}
