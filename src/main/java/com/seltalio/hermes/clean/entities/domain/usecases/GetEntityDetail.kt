/*
 * Fetches a single entity by its Long id through the repository.
 */
package com.seltalio.hermes.clean.entities.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.entities.data.repository.EntityRepository
import com.seltalio.hermes.clean.entities.domain.model.HermesEntity

class GetEntityDetail(
    private val repository: EntityRepository
) : UseCase<Long, HermesEntity>() {

    /**
     * The id and callback are passed by position, so the repository's order must stay id first and
     * callback second.
     */
    override fun run(params: Long, onResult: (Response<HermesEntity>) -> Unit) =
        repository.getEntityDetail(params, onResult)

}
