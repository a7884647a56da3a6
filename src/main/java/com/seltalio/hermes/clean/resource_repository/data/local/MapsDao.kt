package com.seltalio.hermes.clean.resource_repository.data.local

import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.resource_repository.domain.model.HermesMap

/**
 * Rows are selected by the owning resource's id.
 */
interface MapsDao: BaseDao<HermesMap> {
    fun loadMapsForResource(resourceId: Long): List<HermesMap>
}
