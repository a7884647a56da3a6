/*
 * Exposes content-owner operations behind one object built from an Android Context. Each public
 * method builds a fresh use case over a shared repository supplied by Kodein, passes in its input
 * and hands the caller's callback through. Most methods give the raw Response to a lambda.
 * Association instead maps Success and Error onto a ContentOwnerCallback, sending a password
 * request to onValidationNeeded.
 */
package com.seltalio.hermes.clean.content_owners.api

import android.content.Context

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.content_owners.data.repository.ContentOwnerRepository
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner
import com.seltalio.hermes.clean.content_owners.domain.usecases.AssociateContentOwner
import com.seltalio.hermes.clean.content_owners.domain.usecases.DisassociateContentOwner
import com.seltalio.hermes.clean.content_owners.domain.usecases.GetContentOwnerDetailById
import com.seltalio.hermes.clean.content_owners.domain.usecases.GetContentOwnerDetailByToken
import com.seltalio.hermes.clean.content_owners.domain.usecases.GetContentOwnerDni
import com.seltalio.hermes.clean.content_owners.domain.usecases.GetContentOwners
import com.seltalio.hermes.clean.content_owners.domain.usecases.GetUserContentOwners
import com.seltalio.hermes.clean.content_owners.domain.usecases.ValidateContentOwner
import com.seltalio.hermes.clean.di.KodeinInjection

import org.kodein.di.generic.instance

class HermesContentOwners(context: Context) {

    /**
     * The delegated property fetches the repository from the Kodein container when it is first
     * read, not when the object is constructed.
     */
    private val repository: ContentOwnerRepository by KodeinInjection(context).kodein.instance()

    fun getContentOwners(
        onResult: (Response<List<HermesContentOwner>>) -> Unit = {}
    ) {
        // A new use case object is built on every call; only the repository is shared between
        // calls.
        GetContentOwners(repository).execute(Unit, onResult)
    }

    fun getUserContentOwners(
        shouldRefresh: Boolean = false,
        onResult: (Response<List<HermesContentOwner>>) -> Unit = {}
    ) {
        // shouldRefresh is passed straight to the use case as its parameter and defaults to false.
        GetUserContentOwners(repository).execute(shouldRefresh, onResult)
    }

    fun getContentOwner(
        token: String,
        onResult: (Response<HermesContentOwner?>) -> Unit = {}
    ) {
        GetContentOwnerDetailByToken(repository).execute(token, onResult)
    }

    fun getContentOwner(
        id: Long,
        onResult: (Response<HermesContentOwner?>) -> Unit = {}
    ) {
        GetContentOwnerDetailById(repository).execute(id, onResult)
    }

    fun associateContentOwner(token: String, callback: ContentOwnerCallback) {
        // Any Response that is neither Success nor Error reaches no callback method at all.
        AssociateContentOwner(repository).execute(token) {
            if (it is Response.Success) {
                callback.onSuccess(it.data)
            } else if (it is Response.Error) {
                manageErrorOnAssociate(it.error, callback)
            }
        }
    }

    fun disassociateContentOwner(
        token: String,
        onResult: (Response<Unit>) -> Unit = {}
    ) {
        DisassociateContentOwner(repository).execute(token, onResult)
    }

    interface ContentOwnerCallback {
        fun onSuccess(contentOwner: HermesContentOwner)
        fun onError(error: String)
        /**
         * The body is empty by default, so implementers that do not override it get no signal when
         * a password is requested.
         */
        fun onValidationNeeded() {}
    }

    fun validateContentOwner(
        token: String,
        password: String,
        onResult: (Response<HermesContentOwner?>) -> Unit = {}
    ) {
        // execute takes a single parameter, so token and password travel together in Params.
        ValidateContentOwner(repository).execute(ValidateContentOwner.Params(token, password), onResult)
    }

    fun getContentOwnerDni(
        contentOwnerId: Long,
        onResult: (Response<String>) -> Unit = {}
    ) {
        GetContentOwnerDni(repository).execute(contentOwnerId, onResult)
    }

    private fun manageErrorOnAssociate(
        error: String,
        callback: ContentOwnerCallback
    ) {
        // Only the exact string "PASSWORD_REQUESTED" maps to onValidationNeeded; any other text,
        // including other casing, goes to onError unchanged.
        when (error) {
            "PASSWORD_REQUESTED" ->
                callback.onValidationNeeded()
            else -> callback.onError(error)
        }
    }

}
