package com.seltalio.hermes.clean.entities.data.local

import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.entities.domain.model.HermesEntityData

interface EntityDataDao : BaseDao<HermesEntityData> {

    /**
     * The return type is non-null, so an entity with no data gives an empty list.
     */
    fun getEntityData(entityId: Long): List<HermesEntityData>

    fun deleteDataForEntity(entityId: Long): Int
}
