/*
 * Loads a list of HermesContentOwner through getUserContentOwners, taking a Boolean that this
 * class passes on without reading it.
 */
package com.seltalio.hermes.clean.content_owners.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.content_owners.data.repository.ContentOwnerRepository
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner

class GetUserContentOwners(private val contentOwnerRepository: ContentOwnerRepository) : UseCase<Boolean, List<HermesContentOwner>>() {

    /**
     * The Boolean and onResult both go straight to the repository, so the Response arrives exactly
     * as the repository builds it.
     */
    override fun run(params: Boolean, onResult: (Response<List<HermesContentOwner>>) -> Unit) {
        contentOwnerRepository.getUserContentOwners(params, onResult)
    }
}
