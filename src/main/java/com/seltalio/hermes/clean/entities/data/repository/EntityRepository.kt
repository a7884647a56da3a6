/*
 * Callback-based contract for loading entities: results arrive through onResult instead of a
 * return value. Each callback defaults to a no-op, so a caller that omits it discards the result.
 */
package com.seltalio.hermes.clean.entities.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.entities.domain.model.HermesEntity
import com.seltalio.hermes.clean.entities.domain.model.HermesEntityData

interface EntityRepository {

    fun getEntities(shouldRefresh: Boolean, onResult: (Response<List<HermesEntity>>) -> Unit = {})

    fun getEntityData(
        shouldRefresh: Boolean,
        entityId: Long,
        onResult: (Response<List<HermesEntityData>>) -> Unit = {}
    )

    fun getEntityDetail(
        entityId: Long,
        onResult: (Response<HermesEntity>) -> Unit = {}
    )
}
