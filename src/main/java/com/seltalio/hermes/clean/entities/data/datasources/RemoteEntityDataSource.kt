/*
 * Fetches the entity list and the data of one entity from the remote service, and wraps each
 * outcome in a Response. Each method builds a Retrofit call with tokens read from applicationData
 * and executes it on the calling thread. It then maps every failure or empty result to a
 * Response.Error with a fixed message. An exception from execute is rethrown and then caught by
 * the outer try, so callers get an Error value instead of an exception.
 */
package com.seltalio.hermes.clean.entities.data.datasources

import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.data.remote.HttpClient
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.entities.data.model.HermesEntityDataResponse
import com.seltalio.hermes.clean.entities.data.model.HermesEntityResponse
import com.seltalio.hermes.clean.entities.domain.model.HermesEntity
import com.seltalio.hermes.clean.entities.domain.model.HermesEntityData
import retrofit2.Call

class RemoteEntityDataSource(
    val applicationData: ApplicationDataSource,
    val client: HttpClient
) :
    EntityDataSource {

    /**
     * The result comes from a blocking execute. Retrofit's body() is null for a non-2xx reply, and
     * the elvis turns that, or missing entities, into an empty list, so only a non-empty list
     * reaches Success.
     */
    override fun getEntities(): Response<List<HermesEntity>> {
        return try {
            val request: Call<HermesEntityResponse> =
                client.entityService().getEntities(applicationData.getUserToken())
            val entities = try {
                request.execute().body()?.entities
            } catch (e: Exception) {
                // The rethrow only exits the inner block. The outer catch discards this message
                // and returns its own fixed text.
                throw IllegalStateException(e.localizedMessage ?: "")
            } ?: emptyList()
            // A server reply with an empty list cannot be told apart from a network failure here,
            // because both give the same Error.
            if (entities.isNullOrEmpty()) {
                Response.Error("Unable to load HermesEntity from DataSource")
            } else {
                Response.Success(
                    entities
                )
            }
        } catch (e: Exception) {
            Response.Error("Unable to load HermesEntity from DataSource")
        }
    }

    /**
     * Same error handling as getEntities. This call sends the app token, the user token and the entity's id.
     */
    override fun getEntityData(id: Long): Response<List<HermesEntityData>> {
        return try {
            val request: Call<HermesEntityDataResponse> = client.entityService().getEntityData(
                appToken = applicationData.getAppToken(),
                userToken = applicationData.getUserToken(),
                entityId = id
            )
            val entities = try {
                request.execute().body()?.entities
            } catch (e: Exception) {
                throw IllegalStateException(e.localizedMessage ?: "")
            } ?: emptyList()
            // Same rule as in getEntities: an empty list from a successful call still gives an
            // Error.
            if (entities.isNullOrEmpty()) {
                Response.Error("Unable to load data of HermesEntity from DataSource")
            } else {
                Response.Success(
                    entities
                )
            }
        } catch (e: Exception) {
            Response.Error("Unable to load data of HermesEntity from DataSource")
        }
    }
}
