/*
 * Room DAO for incidence_profiles. It adds lookup by id, which gives null when no row matches, and
 * a list of all profiles in id order to BaseDao's writes.
 */
package com.seltalio.hermes.clean.incidences.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProfile

@Dao
interface IncidenceProfileDao : BaseDao<HermesIncidentProfile> {

    @Query("SELECT * FROM incidence_profiles WHERE id = :id ORDER BY id")
    fun loadIncidenceProfile(id: Long): HermesIncidentProfile?

    @Query("SELECT * FROM incidence_profiles ORDER BY id")
    fun loadIncidenceProfiles(): List<HermesIncidentProfile>
}
