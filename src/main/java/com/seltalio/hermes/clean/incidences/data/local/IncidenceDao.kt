/*
 * Room DAO for the incidences table. It adds lookup by id, a list of all rows in id order, and
 * deletes to the writes inherited from BaseDao.
 */
package com.seltalio.hermes.clean.incidences.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncident

@Dao
interface IncidenceDao : BaseDao<HermesIncident> {

    @Query("SELECT * FROM incidences WHERE id = :id ORDER BY id")
    fun loadIncidence(id: Long): HermesIncident?

    @Query("SELECT * FROM incidences ORDER BY id")
    fun loadIncidences(): List<HermesIncident>

    /**
     * Returns the number of rows removed, which is 0 when no incidence has this id.
     */
    @Query("DELETE FROM incidences WHERE id = :incidenceId")
    fun deleteIncidence(incidenceId: Long): Int

    @Query("DELETE FROM incidences")
    fun deleteAll()
}
