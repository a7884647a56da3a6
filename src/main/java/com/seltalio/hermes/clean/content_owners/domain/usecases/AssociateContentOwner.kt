/*
 * Exposes the repository's association step as a use case that takes a String and yields a
 * HermesContentOwner.
 */
package com.seltalio.hermes.clean.content_owners.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.content_owners.data.repository.ContentOwnerRepository
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner

class AssociateContentOwner(private val contentOwnerRepository: ContentOwnerRepository) :
        UseCase<String, HermesContentOwner>() {

    /**
     * The String and onResult pass through unchanged, so the repository alone builds the Response.
     */
    override fun run(params: (String), onResult: (Response<HermesContentOwner>) -> Unit) {
        contentOwnerRepository.associateContentOwner(params, onResult)
    }

}
