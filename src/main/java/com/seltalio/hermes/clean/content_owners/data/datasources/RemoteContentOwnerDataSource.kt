/*
 * Fetches and changes content owners through the HTTP client's content-owner service, sending the
 * user token and, depending on the call, the app token or entity id read from applicationData.
 * Every method runs its call synchronously on the calling thread, reads the body and turns it into
 * a Response. Any failure, including a throwing execute, is printed and mapped to an Error or, for
 * getContentOwners, to the interface's default list.
 */
package com.seltalio.hermes.clean.content_owners.data.datasources

import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.data.remote.HttpClient
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner

class RemoteContentOwnerDataSource(
        val applicationData: ApplicationDataSource,
        val client: HttpClient) : ContentOwnerDataSource {

  // Falls back to the default implementation when the remote list is missing or empty
  override fun getContentOwners(): Response<List<HermesContentOwner>> {
    return try {
      // Failures in execute() are rethrown by error() as an IllegalStateException carrying the
      // message, so the outer catch handles them; a null body falls through to the check below.
      client.contentOwnerService().getContentOwners(applicationData.userToken, applicationData.appToken)
          .let { call -> try { call.execute().body() } catch (e: Exception) { error(e.localizedMessage ?: "") } }
          .let { if (it.isNullOrEmpty()) super.getContentOwners() else Response.Success(it) }
    } catch (error: Exception) {
      error.printStackTrace()
      // This is the same fallback as an empty answer, so callers get the default list when the
      // network call or parsing fails.
      super.getContentOwners()
    }
  }

  override fun getUserContentOwners(): Response<List<HermesContentOwner>> {
    return try {
      client.contentOwnerService().getUserContentOwners(applicationData.userToken)
          .let { call -> try { call.execute().body() } catch (e: Exception) { error(e.localizedMessage ?: "") } }
          .let {
            // A null body counts as an empty list, so both become an Error rather than an empty
            // Success.
            val patients = it?.entities ?: emptyList()
            if (patients.isEmpty()) Response.Error("Unable to load HermesContentOwners from DataSource")
            else Response.Success(patients)
          }
    } catch (error: Exception) {
      error.printStackTrace()
      Response.Error("Unable to load HermesContentOwners from DataSource")
    }
  }

  override fun associateContentOwner(token: String): Response<HermesContentOwner> {
    return try {
      return client.contentOwnerService()
          .associateContentOwners(token, applicationData.userToken, applicationData.entityId)
          .let { call -> try { call.execute().body() } catch (e: Exception) { error(e.localizedMessage ?: "") } }
          .let {
            // Any result string other than OK becomes the Error message itself; only a null body
            // or null result gets the generic text.
            if (it?.result != null)
              when (it.result) {
                "OK" -> Response.Success(it.entity)
                else -> Response.Error(it.result)
              }
            else {
              Response.Error("Unable to associating HermesContentOwner")
            }
          }
    } catch (error: Exception) {
      error.printStackTrace()
      Response.Error("Unable to associating HermesContentOwner")
    }
  }

  override fun disassociateContentOwner(token: String): Response<Unit> {
    return try {
      return client.contentOwnerService()
          .disassociateContentOwners(token, applicationData.userToken)
          .let { call -> try { call.execute().body() } catch (e: Exception) { error(e.localizedMessage ?: "") } }
          .let {
            // A missing body or result is read as ERROR, so only an explicit OK succeeds.
            if ((it?.result ?: "ERROR") == "OK")
              Response.Success(Unit)
            else {
              Response.Error("Unable to disassociating HermesContentOwner")
            }
          }
    } catch (error: Exception) {
      error.printStackTrace()
      Response.Error("Unable to disassociating HermesContentOwner")
    }
  }

  override fun validateContentOwner(token: String, password: String): Response<HermesContentOwner> {
    return try {
      return client.contentOwnerService()
          .validateContentOwners(token, applicationData.userToken, applicationData.entityId, password)
          .let { call -> try { call.execute().body() } catch (e: Exception) { error(e.localizedMessage ?: "") } }
          .run { this?.entity ?: HermesContentOwner.EMPTY }
          .let {
            // EMPTY stands in for a null body or a missing entity; equality with it, not nullness,
            // decides the failure.
            if (it == HermesContentOwner.EMPTY) Response.Error("Unable to validating HermesContentOwner")
            else Response.Success(it)
          }
    } catch (error: Exception) {
      error.printStackTrace()
      Response.Error("Unable to validating HermesContentOwner")
    }
  }

  override fun getContentOwnerDni(contentOwnerId: Long): Response<String> {
    return try {
      // An empty array makes get(0) throw, which the outer catch maps to the same Error as a blank
      // dni; only the first element's dni is used.
      client.contentOwnerService().getContentOwnerDni(contentOwnerId)
          .let { call -> try { call.execute().body() } catch (e: Exception) { error(e.localizedMessage ?: "") } }
          .let { it?.get(0)?.dni ?: "" }
          .let {
            if (it.isEmpty()) Response.Error("Unable to update HermesContentOwner")
            else Response.Success(it)
          }
    } catch (error: Exception) {
      error.printStackTrace()
      Response.Error("Unable to update HermesContentOwner")
    }
  }
}
