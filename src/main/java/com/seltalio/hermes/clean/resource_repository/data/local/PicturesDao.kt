/*
 * Room data access for picture rows, extending the shared BaseDao operations with a per-resource
 * lookup.
 */
package com.seltalio.hermes.clean.resource_repository.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.resource_repository.domain.model.HermesResource

@Dao
interface PicturesDao: BaseDao<HermesResource.Picture> {
    /**
     * Returns an empty list when no picture carries this resource id.
     */
    @Query("SELECT * FROM pictures WHERE resourceId = :resId")
    fun loadPicturesForResource(resId: Long): List<HermesResource.Picture>
}
