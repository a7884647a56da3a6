/*
 * Loads the resource list from the remote service, sending the user and app tokens read from
 * ApplicationDataSource with the request. It overrides only getResources, so detail, category and
 * save calls fall through to the interface defaults and return errors.
 */
package com.seltalio.hermes.clean.resource_repository.data.datasources

import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.data.remote.HttpClient
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.resource_repository.domain.model.HermesResource

class RemoteResourceDataSource(
    val applicationData: ApplicationDataSource,
    val client: HttpClient
) : ResourceDataSource {

    override fun getResources(): Response<List<HermesResource>> {
        return try {
            // A null body or null entities collapses to an empty list. That empty list is then
            // reported as a load error, exactly as if the server had returned no entities.
            val responseEntities =
                client.resourceService().getResources(userToken = applicationData.getUserToken(),
                    appToken = applicationData.getAppToken())
                    .execute().body()?.entities.orEmpty()
            when {
                responseEntities.isNotEmpty() -> Response.Success(
                    data = responseEntities
                )
                else -> Response.Error(error = ResourceDataSource.ERROR_LOADING_RESOURCES)
            }
        } catch (e: Exception) {
            // Any exception, whether from reading the tokens or from the request itself, becomes
            // the same load error, and the cause is not passed on.
            Response.Error(error = ResourceDataSource.ERROR_LOADING_RESOURCES)
        }
    }

}
