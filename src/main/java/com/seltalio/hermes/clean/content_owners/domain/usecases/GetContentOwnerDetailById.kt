/*
 * Fetches one HermesContentOwner by a Long id through the repository, as a use case.
 */
package com.seltalio.hermes.clean.content_owners.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.content_owners.data.repository.ContentOwnerRepository
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner

class GetContentOwnerDetailById(private val contentOwnerRepository: ContentOwnerRepository) :
    UseCase<Long, HermesContentOwner>() {

    /**
     * Passing a Long selects the Long overload of getContentOwner; GetContentOwnerDetailByToken
     * reaches the String overload of the same name.
     */
    override fun run(params: Long, onResult: (Response<HermesContentOwner>) -> Unit) =
            contentOwnerRepository.getContentOwner(params, onResult)

}
