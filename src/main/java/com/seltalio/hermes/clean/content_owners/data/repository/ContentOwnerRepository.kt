/*
 * Declares the callback-based contract for reading and changing content owners, where each outcome
 * arrives through onResult wrapped in Response rather than as a return value.
 */
package com.seltalio.hermes.clean.content_owners.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner

interface ContentOwnerRepository {
    /**
     * This member alone has an empty default body, so implementations need not override it, and
     * the callback is then never invoked.
     */
    fun getContentOwners(onResult: (Response<List<HermesContentOwner>>) -> Unit = { _ -> }) {}

    fun getContentOwner(
        id: Long,
        onResult: (Response<HermesContentOwner>) -> Unit = { _ -> }
    )

    /**
     * This overload looks an owner up by token instead of by id, and Kotlin picks it from the
     * argument type.
     */
    fun getContentOwner(
        token: String,
        onResult: (Response<HermesContentOwner>) -> Unit = { _ -> }
    )

    fun getContentOwnerDni(contentOwnerId: Long, onResult: (Response<String>) -> Unit)

    fun getUserContentOwners(
        shouldRefresh: Boolean,
        onResult: (Response<List<HermesContentOwner>>) -> Unit = { _ -> }
    )

    fun associateContentOwner(
        token: String,
        onResult: (Response<HermesContentOwner>) -> Unit = { _ -> }
    )

    fun disassociateContentOwner(
        token: String,
        onResult: (Response<Unit>) -> Unit = { _ -> }
    )

    fun checkContentOwners(onResult: (Response<Unit>) -> Unit)

    fun validateContentOwner(
        token: String,
        password: String,
        onResult: (Response<HermesContentOwner>) -> Unit = { _ -> }
    )
}
