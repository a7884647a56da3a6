/*
 * Runs the repository's content-owner check as a use case with no input and a Unit result.
 */
package com.seltalio.hermes.clean.content_owners.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.content_owners.data.repository.ContentOwnerRepository

class CheckContentOwners(private val contentOwnerRepository: ContentOwnerRepository) : UseCase<Unit, Unit>() {

    /**
     * params is ignored; only onResult reaches the repository.
     */
    override fun run(params: Unit, onResult: (Response<Unit>) -> Unit) {
        contentOwnerRepository.checkContentOwners(onResult)
    }

}
