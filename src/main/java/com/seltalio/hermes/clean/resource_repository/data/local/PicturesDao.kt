package com.seltalio.hermes.clean.resource_repository.data.local

import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.resource_repository.domain.model.HermesResource

/**
 * Rows are selected by the owning resource's id.
 */
interface PicturesDao: BaseDao<HermesResource.Picture> {
    fun loadPicturesForResource(resId: Long): List<HermesResource.Picture>
}
