/*
 * Use case that fetches one resource's detail by its Long id, handing the work to
 * ResourcesRepository.
 */
package com.seltalio.hermes.clean.resource_repository.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.resource_repository.data.repository.ResourcesRepository
import com.seltalio.hermes.clean.resource_repository.domain.model.HermesResource

class GetResourceDetail(
    private val repository: ResourcesRepository
) : UseCase<Long, HermesResource>() {

    /**
     * Passes the id and callback straight to the repository, whose Response reaches the caller
     * unchanged.
     */
    override fun run(params: Long, onResult: (Response<HermesResource>) -> Unit) {
        repository.getResourceDetail(params, onResult)
    }
}
