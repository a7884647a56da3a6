/*
 * Offers disassociation of a content owner as a use case keyed by a String, whose Response carries
 * Unit, so no owner data comes back.
 */
package com.seltalio.hermes.clean.content_owners.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.content_owners.data.repository.ContentOwnerRepository

/**
 * Check [ContentOwnerRepository.disassociateContentOwner]
 */
class DisassociateContentOwner(private val contentOwnerRepository: ContentOwnerRepository) :
        UseCase<String, Unit>() {

    /**
     * The String and onResult go to the repository untouched.
     */
    override fun run(params: (String), onResult: (Response<Unit>) -> Unit) {
        contentOwnerRepository.disassociateContentOwner(params, onResult)
    }

}
