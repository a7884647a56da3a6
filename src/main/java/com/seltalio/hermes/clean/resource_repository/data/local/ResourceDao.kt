package com.seltalio.hermes.clean.resource_repository.data.local

import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.resource_repository.domain.model.HermesResource

interface ResourceDao: BaseDao<HermesResource> {
    fun loadResources(): List<HermesResource>

    /**
     * Declared non-null, so a lookup miss must be handled by the implementation.
     */
    fun loadResourceDetail(resourceId: Long): HermesResource

    fun deleteAll()
}
