/*
 * Stores and reads resources through the DAOs of AppDatabase. Resource rows, their pictures and
 * their maps each go through a separate DAO, and pictures and maps are linked by resource id.
 * Reads load the rows and then append each resource's stored pictures and maps onto the same
 * objects. A missing or empty result is turned into an error response.
 */
package com.seltalio.hermes.clean.resource_repository.data.datasources

import com.seltalio.hermes.clean.base.data.local.AppDatabase
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.resource_repository.domain.model.HermesResource

class LocalResourceDataSource(
    private val database: AppDatabase
) : ResourceDataSource {
    override fun getResources(): Response<List<HermesResource>> {
        val responseList = getFilledResourcesWithItsMapsAndPictures()
        return if (responseList.isNotEmpty()) {
            Response.Success(data = responseList)
        } else Response.Error(error = ResourceDataSource.ERROR_LOADING_RESOURCES)
    }

    override fun getResourceDetail(id: Long): Response<HermesResource> {
        // A null from the DAO skips the filling step and becomes a load error below.
        val result = database.resourcesDao().loadResourceDetail(id)
            ?.let { getFilledResourceWithItsMapsAndPictures(it) }
        return if (result == null) {
            Response.Error(error = ResourceDataSource.ERROR_LOADING_RESOURCES)
        } else {
            Response.Success(
                data = result
            )
        }
    }

    private fun getFilledResourcesWithItsMapsAndPictures(): List<HermesResource> {
        // onEach returns the list it was given, so the caller receives the DAO's resource objects
        // as filled in place by the helper.
        return database.resourcesDao().loadResources().onEach { resource ->
            val filledResource = getFilledResourceWithItsMapsAndPictures(resource)
            resource.with(
                pictures = filledResource.pictures,
                maps = filledResource.maps
            )
        }
    }

    private fun getFilledResourceWithItsMapsAndPictures(resource: HermesResource): HermesResource {
        // The safe call adds stored items only when the list is already non-null. A resource with
        // pictures = [] and two stored pictures ends up with two, while one whose pictures are
        // null stays null.
        resource.pictures = resource.pictures?.plus(
            database.resourcesPicturesDao().loadPicturesForResource(resource.id)
        )
        resource.maps = resource.maps?.plus(
            database.resourcesMapsDao().loadMapsForResource(resource.id)
        )
        return resource
    }

    override fun saveResources(resources: List<HermesResource>): Response<List<HermesResource>> {
        // The resource rows are written first. Pictures and maps are written afterwards regardless
        // of that result, and null lists are skipped.
        val result = database.resourcesDao().saveItems(resources)
        resources.forEach { resource ->
            resource.pictures?.let { pictures -> database.resourcesPicturesDao().saveItems(pictures) }
            resource.maps?.let { maps -> database.resourcesMapsDao().saveItems(maps) }
        }
        // Success depends only on what the resource save returned, not on the picture or map
        // saves.
        return if (result.isNotEmpty()) {
            Response.Success(data = resources)
        } else Response.Error(error = ResourceDataSource.ERROR_SAVING_RESOURCES)
    }
}
