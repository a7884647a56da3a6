/*
 * Room DAO for the use_info table, with inserts and updates from BaseDao plus reading every row
 * and deleting every row.
 */
package com.seltalio.hermes.clean.statistics.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo

@Dao
interface UseInfoDao : BaseDao<HermesUseInfo> {

    @Query("SELECT * FROM use_info")
    fun getUseInfo(): List<HermesUseInfo>

    @Query("DELETE FROM use_info")
    fun clearUseInfo(): Int

}
