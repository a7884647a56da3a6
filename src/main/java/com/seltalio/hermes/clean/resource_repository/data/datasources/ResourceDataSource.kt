/*
 * Defines the load and save operations shared by the resource sources. Every operation has a
 * default body that returns an error response, so an implementation overrides only what it
 * supports. Any other call then yields an error response instead of throwing.
 */
package com.seltalio.hermes.clean.resource_repository.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.resource_repository.domain.model.HermesResource

interface ResourceDataSource {
    /**
     * Load failures carry ERROR_LOADING_RESOURCES and save failures carry ERROR_SAVING_RESOURCES,
     * so callers can tell the two kinds apart by message.
     */
    companion object {
        const val ERROR_SAVING_RESOURCES = "Unable to save HermesResource from DataSource"
        const val ERROR_LOADING_RESOURCES = "Unable to load HermesResource from DataSource"
    }

    fun getResources(): Response<List<HermesResource>> {
        return Response.Error(error = ERROR_LOADING_RESOURCES)
    }

    fun getResourceDetail(id: Long): Response<HermesResource> {
        return Response.Error(error = ERROR_LOADING_RESOURCES)
    }

    fun saveResources(resources: List<HermesResource>): Response<List<HermesResource>> {
        return Response.Error(error = ERROR_SAVING_RESOURCES)
    }

    /**
     * The parameter is nullable, so each implementation decides how to treat null. The cache, for
     * example, reports null as a save failure.
     */
    fun saveResource(resource: HermesResource?): Response<HermesResource> {
        return Response.Error(error = ERROR_SAVING_RESOURCES)
    }

    /**
     * Fetches list from resources from a certain category
     */
    fun getResourcesFromCategory(category: String): Response<List<HermesResource>> {
        return Response.Error(error = ERROR_LOADING_RESOURCES)
    }

}
