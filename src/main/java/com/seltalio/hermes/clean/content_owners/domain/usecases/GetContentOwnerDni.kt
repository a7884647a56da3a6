/*
 * Looks up a content owner's Dni string from a Long, delegating all work to the repository.
 */
package com.seltalio.hermes.clean.content_owners.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.content_owners.data.repository.ContentOwnerRepository

class GetContentOwnerDni(private val repository: ContentOwnerRepository) : UseCase<Long, String>() {

    /**
     * The Long and onResult are passed on unchanged.
     */
    override fun run(params: Long, onResult: (Response<String>) -> Unit) {
        repository.getContentOwnerDni(params, onResult)
    }

}
