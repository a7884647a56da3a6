/*
 * Use case that loads the resources of one category through ResourcesRepository. It bundles its
 * two inputs into a Params value because UseCase takes a single parameter type.
 */
package com.seltalio.hermes.clean.resource_repository.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.resource_repository.data.repository.ResourcesRepository
import com.seltalio.hermes.clean.resource_repository.domain.model.HermesResource

class GetResourcesFromCategory(
    private val repository: ResourcesRepository
) : UseCase<GetResourcesFromCategory.Params, List<HermesResource>>() {

    /**
     * Params is unpacked into the repository's positional arguments in refresh, then category,
     * order.
     */
    override fun run(params: Params, onResult: (Response<List<HermesResource>>) -> Unit) {
        repository.getResourcesFromCategory(params.shouldRefresh, params.category, onResult)
    }

    data class Params(val shouldRefresh: Boolean, val category: String)
}
