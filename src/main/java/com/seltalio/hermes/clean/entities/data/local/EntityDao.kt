/*
 * Room DAO over the entities table. One query returns every row, the other returns the row whose
 * id column equals the given value.
 */
package com.seltalio.hermes.clean.entities.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.entities.domain.model.HermesEntity

@Dao
interface EntityDao : BaseDao<HermesEntity> {

    @Query("SELECT * FROM entities")
    fun getAllEntities(): List<HermesEntity>

    @Query("SELECT * FROM entities WHERE id = :entityId")
    fun getEntityDetail(entityId: Long): HermesEntity
}
