/*
 * Fetches the list of entities through the repository and hands the caller's callback to it
 * unchanged.
 */
package com.seltalio.hermes.clean.entities.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.entities.data.repository.EntityRepository
import com.seltalio.hermes.clean.entities.domain.model.HermesEntity

class GetEntities(
    private val repository: EntityRepository
) : UseCase<Boolean, List<HermesEntity>>() {

    /**
     * The Boolean parameter is passed as shouldRefresh, so true asks the repository for a refresh.
     */
    override fun run(params: Boolean, onResult: (Response<List<HermesEntity>>) -> Unit) =
        repository.getEntities(shouldRefresh = params, onResult = onResult)

}
