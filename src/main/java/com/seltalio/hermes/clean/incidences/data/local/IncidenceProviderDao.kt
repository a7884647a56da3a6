/*
 * Room DAO for incidence_providers. It adds lookup by id, which gives null when no row matches,
 * and a list of all providers in id order to BaseDao's writes.
 */
package com.seltalio.hermes.clean.incidences.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProvider

@Dao
interface IncidenceProviderDao : BaseDao<HermesIncidentProvider> {

    @Query("SELECT * FROM incidence_providers WHERE id = :id ORDER BY id")
    fun loadIncidenceProvider(id: Long): HermesIncidentProvider?

    @Query("SELECT * FROM incidence_providers ORDER BY id")
    fun loadIncidenceProviders(): List<HermesIncidentProvider>
}
