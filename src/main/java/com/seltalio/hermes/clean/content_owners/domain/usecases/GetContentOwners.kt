/*
 * Loads the full list of content owners as a use case that takes no input.
 */
package com.seltalio.hermes.clean.content_owners.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.content_owners.data.repository.ContentOwnerRepository
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner

class GetContentOwners(private val contentOwnerRepository: ContentOwnerRepository) : UseCase<Unit, List<HermesContentOwner>>() {

    /**
     * Nothing filters or sorts the list here; its order and contents are whatever the repository
     * delivers in the Response.
     */
    override fun run(params: Unit, onResult: (Response<List<HermesContentOwner>>) -> Unit) {
        contentOwnerRepository.getContentOwners(onResult)
    }
}
