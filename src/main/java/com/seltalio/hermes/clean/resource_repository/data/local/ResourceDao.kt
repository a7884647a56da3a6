/*
 * Room data access for the resources table, adding to the BaseDao operations a read of every row,
 * a read of one row by id, and a delete that clears the whole table.
 */
package com.seltalio.hermes.clean.resource_repository.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.resource_repository.domain.model.HermesResource

@Dao
interface ResourceDao: BaseDao<HermesResource> {
    @Query("SELECT * FROM resources")
    fun loadResources(): List<HermesResource>

    @Query("SELECT * FROM resources WHERE id = :resourceId")
    fun loadResourceDetail(resourceId: Long): HermesResource

    @Query("DELETE FROM resources")
    fun deleteAll()
}
