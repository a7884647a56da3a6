/*
 * Validates a content owner from a token and password, yielding a HermesContentOwner through the
 * repository; the two strings travel together in Params because run receives a single params
 * value.
 */
package com.seltalio.hermes.clean.content_owners.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.content_owners.data.repository.ContentOwnerRepository
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner

class ValidateContentOwner(private val contentOwnerRepository: ContentOwnerRepository) :
        UseCase<ValidateContentOwner.Params, HermesContentOwner>() {

    /**
     * Params is unpacked token first, then password; keep this matching validateContentOwner's
     * parameter order, since both are Strings and a swap would still compile.
     */
    override fun run(params: Params, onResult: (Response<HermesContentOwner>) -> Unit) =
            contentOwnerRepository.validateContentOwner(params.token, params.password, onResult)

    data class Params(val token: String, val password: String)
}
