/*
 * Sends profile updates and province requests through the services of HttpClient, passing the user
 * token from ApplicationDataSource with each call. Each call is executed and its body inspected.
 * Transport failures are rethrown and caught by the outer handler, which maps them to a connection
 * error. A reply the server rejects or leaves empty becomes a different Error.
 */
package com.seltalio.hermes.clean.user.data.datasources

import com.seltalio.hermes.R
import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.data.remote.HttpClient
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.user.domain.model.HermesProvince
import com.seltalio.hermes.clean.user.domain.model.HermesUser

/**
 * Server backed user data source. Only updating the user and loading the provinces
 * go to the server; all other members use the defaults of [UserDataSource].
 * */
class RemoteUserDataSource(
    private val applicationData: ApplicationDataSource,
    private val client: HttpClient
) : UserDataSource {

    override fun updateUser(user: HermesUser): Response<HermesUser> {
        return try {
            // Only name, last name, province, postal code and phone are sent; the avatar is not
            // part of this request.
            val call = client.userProfileService().updateUserData(applicationData.getUserToken(), user.name, user.lastName, user.province, user.postalCode, user.phone)
            val success = try {
                // A null body or a result other than "OK" leaves success false and yields the
                // unable_to_update_data_user error rather than the connection one.
                val response = call.execute().body()
                response?.result == "OK"
            } catch (ex: Exception) {
                throw IllegalStateException(ex.localizedMessage ?: "")
            };


            // On success the user passed in is returned as is; nothing from the reply is merged
            // into it.
            if (success == true) Response.Success(user) else Response.Error("Update Error", R.string.unable_to_update_data_user)
        } catch (exception: Exception) {
            Response.Error(exception.message ?: "", R.string.unable_to_connect_to_server)
        }
    }

    override fun loadProvinces(): Response<List<HermesProvince>> {
        return try {
            val call = client.provinceService().loadProvinces(applicationData.getUserToken())
            val body = try {
                call.execute().body()
            } catch (ex: Exception) {
                throw IllegalStateException(ex.localizedMessage ?: "")
            }

            // A null body or missing entities becomes an empty list, which is reported with the
            // same message as a failed connection.
            val entities = body?.entities ?: listOf()
            when {
                entities.isEmpty() -> Response.Error("Unable to load Provinces from DataSource")
                else -> Response.Success(entities)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Response.Error("Unable to load Provinces from DataSource")
        }
    }
}
