/*
 * Use case that loads the list of resources through ResourcesRepository and delivers it as a
 * Response through the callback.
 */
package com.seltalio.hermes.clean.resource_repository.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.resource_repository.data.repository.ResourcesRepository
import com.seltalio.hermes.clean.resource_repository.domain.model.HermesResource

class GetResources(
    private val repository: ResourcesRepository
) : UseCase<Boolean, List<HermesResource>>() {

    /**
     * The Boolean parameter is forwarded unchanged as the repository's first argument.
     */
    override fun run(params: Boolean, onResult: (Response<List<HermesResource>>) -> Unit) {
        repository.getResources(params, onResult)
    }
}
