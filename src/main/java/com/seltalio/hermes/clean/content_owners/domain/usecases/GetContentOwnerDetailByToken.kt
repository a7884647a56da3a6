/*
 * Fetches one HermesContentOwner by a String token through the repository, as a use case.
 */
package com.seltalio.hermes.clean.content_owners.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.content_owners.data.repository.ContentOwnerRepository
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner

class GetContentOwnerDetailByToken(private val contentOwnerRepository: ContentOwnerRepository) :
        UseCase<String, HermesContentOwner>() {

    /**
     * Because params is a String, the String overload of getContentOwner is chosen, not the Long
     * one GetContentOwnerDetailById uses.
     */
    override fun run(params: String, onResult: (Response<HermesContentOwner>) -> Unit) {
        contentOwnerRepository.getContentOwner(params, onResult)
    }

}
