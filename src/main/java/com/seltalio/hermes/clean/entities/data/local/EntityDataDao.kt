/*
 * Room DAO over the entity_data table, keyed by the entityId column. It reads all rows for one
 * entity or deletes them together.
 */
package com.seltalio.hermes.clean.entities.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.entities.domain.model.HermesEntityData

@Dao
interface EntityDataDao : BaseDao<HermesEntityData> {

    @Query("SELECT * FROM entity_data WHERE entityId = :entityId")
    fun getEntityData(entityId: Long): List<HermesEntityData>

    /**
     * Room returns the number of rows removed, which is 0 when the entity has no stored data.
     */
    @Query("DELETE FROM entity_data WHERE entityId = :entityId")
    fun deleteDataForEntity(entityId: Long): Int
}
