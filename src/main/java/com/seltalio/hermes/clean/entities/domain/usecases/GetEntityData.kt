/*
 * Fetches the data records of one entity through the repository and delivers them to the caller's
 * callback.
 */
package com.seltalio.hermes.clean.entities.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.entities.data.repository.EntityRepository
import com.seltalio.hermes.clean.entities.domain.model.HermesEntityData

class GetEntityData(
    private val repository: EntityRepository
) : UseCase<Pair<Boolean, Long>, List<HermesEntityData>>() {

    /**
     * The pair carries the refresh flag first and the entity id second, so Pair(true, 42L)
     * refreshes the data of entity 42.
     */
    override fun run(params: Pair<Boolean, Long>, onResult: (Response<List<HermesEntityData>>) -> Unit) =
        repository.getEntityData(shouldRefresh = params.first, entityId = params.second, onResult = onResult)

}
