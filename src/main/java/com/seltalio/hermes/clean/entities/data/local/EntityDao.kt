package com.seltalio.hermes.clean.entities.data.local

import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.entities.domain.model.HermesEntity

interface EntityDao : BaseDao<HermesEntity> {

    fun getAllEntities(): List<HermesEntity>

    /**
     * Declared non-null, so the implementation must supply a HermesEntity for entityId.
     */
    fun getEntityDetail(entityId: Long): HermesEntity
}
