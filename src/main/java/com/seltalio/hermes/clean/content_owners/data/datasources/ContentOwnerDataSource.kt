/*
 * Defines the operations a content-owner source may offer, each reporting its outcome through
 * Response rather than by throwing. Every method has a default body that returns Response.Error
 * with one of the companion's messages, so an implementation overrides only what it supports and
 * callers get an Error for anything it leaves out. The cache and local sources override different
 * subsets, and the cache's getContentOwners reaches this default whenever its list is empty.
 */
package com.seltalio.hermes.clean.content_owners.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner

interface ContentOwnerDataSource {

    fun associateContentOwner(token: String): Response<HermesContentOwner> {
        return Response.Error(ERROR_ASSOCIATING_CONTENT_OWNERS)
    }

    fun saveContentOwner(contentOwner: HermesContentOwner): Response<HermesContentOwner> {
        return Response.Error(ERROR_SAVING_CONTENT_OWNERS)
    }

    fun getContentOwner(token: String): Response<HermesContentOwner> {
        return Response.Error(ERROR_LOADING_CONTENT_OWNERS)
    }

    fun getContentOwner(id: Long): Response<HermesContentOwner> {
        return Response.Error(ERROR_LOADING_CONTENT_OWNERS)
    }

    fun saveUserContentOwners(contentOwners: List<HermesContentOwner>): Response<List<HermesContentOwner>> {
        return Response.Error(ERROR_SAVING_CONTENT_OWNERS)
    }

    fun getUserContentOwners(): Response<List<HermesContentOwner>> {
        return Response.Error(ERROR_LOADING_CONTENT_OWNERS)
    }

    fun disassociateContentOwner(token: String): Response<Unit> {
        return Response.Error(ERROR_DISASSOCIATING_CONTENT_OWNERS)
    }

    /**
     * Both DNI methods default to the update message, not the saving or loading one.
     */
    fun saveContentOwnerDni(contentOwnerDni: String): Response<String> {
        return Response.Error(ERROR_UPDATING_CONTENT_OWNER)
    }

    fun getContentOwnerDni(contentOwnerId: Long): Response<String> {
        return Response.Error(ERROR_UPDATING_CONTENT_OWNER)
    }

    /**
     * The default rejects every token and password pair.
     */
    fun validateContentOwner(token: String, password: String): Response<HermesContentOwner> {
        return Response.Error(ERROR_VALIDATING_CONTENT_OWNERS)
    }

    fun saveContentOwners(contentOwners: List<HermesContentOwner>) : Response<List<HermesContentOwner>> {
        return Response.Error(ERROR_SAVING_CONTENT_OWNERS)
    }

    fun getContentOwners(): Response<List<HermesContentOwner>> {
        return Response.Error(ERROR_LOADING_CONTENT_OWNERS)
    }

    /**
     * These shared failure texts are reused by each implementation shown, so the same message can
     * come from any source.
     */
    companion object {
        const val ERROR_SAVING_CONTENT_OWNERS = "Unable to save HermesContentOwners from DataSource"
        const val ERROR_LOADING_CONTENT_OWNERS = "Unable to load HermesContentOwners from DataSource"
        const val ERROR_DISASSOCIATING_CONTENT_OWNERS = "Unable to disassociating HermesContentOwner"
        const val ERROR_ASSOCIATING_CONTENT_OWNERS = "Unable to associating HermesContentOwner"
        const val ERROR_VALIDATING_CONTENT_OWNERS = "Unable to validating HermesContentOwner"
        const val ERROR_VALIDATION_REQUIRED = "Password Validation Required"
        const val ERROR_UPDATING_CONTENT_OWNER = "Unable to update HermesContentOwner"
    }
}
