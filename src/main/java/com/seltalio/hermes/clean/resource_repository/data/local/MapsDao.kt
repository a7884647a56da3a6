/*
 * Room data access for map rows, adding to the shared BaseDao operations a query for every map
 * tied to one resource id.
 */
package com.seltalio.hermes.clean.resource_repository.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.resource_repository.domain.model.HermesMap

@Dao
interface MapsDao: BaseDao<HermesMap> {
    @Query("SELECT * FROM maps WHERE resourceId = :resourceId")
    fun loadMapsForResource(resourceId: Long): List<HermesMap>
}
