/*
 * Holds resources in memory in a single object-wide map keyed by id, so every user of this object
 * sees the same entries until clearCache empties them. Saving inserts or replaces entries by id.
 * Reads return lists built from the map's values, sorted by name, and an empty result becomes an
 * error response instead of an empty success.
 */
package com.seltalio.hermes.clean.resource_repository.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.resource_repository.domain.model.HermesResource

object CacheResourceDataSource :
    ResourceDataSource {
    /**
     * A LinkedHashMap keeps insertion order, but list reads sort by name anyway. Saving an id that
     * is already present replaces its value.
     */
    val cachedResources: MutableMap<Long, HermesResource> = LinkedHashMap()

    override fun getResources(): Response<List<HermesResource>> {
        // An empty cache returns Response.Error() without a message, unlike the other failures in
        // this object.
        return if (cachedResources.isNotEmpty()) {
            Response.Success(
                data = cachedResources.values.toList().sortedBy { it.name })
        } else Response.Error()
    }

    override fun saveResources(resources: List<HermesResource>): Response<List<HermesResource>> {
        // An empty list counts as a failed save, and the cache is left unchanged.
        return if (resources.isEmpty()) {
            Response.Error(error = ResourceDataSource.ERROR_SAVING_RESOURCES)
        } else {
            resources.forEach { resource ->
                cachedResources[resource.id] = resource
            }
            Response.Success(data = resources)
        }
    }

    override fun getResourceDetail(id: Long): Response<HermesResource> {
        // An id that is not in the cache gives a load error rather than a null result.
        return cachedResources[id]?.let { Response.Success(it) }
            ?: Response.Error(error = ResourceDataSource.ERROR_LOADING_RESOURCES)
    }

    override fun saveResource(resource: HermesResource?): Response<HermesResource> {
        return if (resource == null) {
            Response.Error(error = ResourceDataSource.ERROR_SAVING_RESOURCES)
        } else {
            cachedResources[resource.id] = resource
            Response.Success(data = resource)
        }
    }

    /**
     * Fetches list from resources from a certain category
     */
    override fun getResourcesFromCategory(category: String): Response<List<HermesResource>> {
        // Categories are matched by exact string equality against mainCategory. For example,
        // "Maps" does not match "maps", so an unmatched category yields an error rather than an
        // empty list.
        val responseList =
            cachedResources.values.filter { it.mainCategory == category }.sortedBy { it.name }
        return if (responseList.isNotEmpty()) {
            Response.Success(data = responseList)
        } else Response.Error(error = ResourceDataSource.ERROR_LOADING_RESOURCES)
    }

    fun clearCache() {
        cachedResources.clear()
    }

}
