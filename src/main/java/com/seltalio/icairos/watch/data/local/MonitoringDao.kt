package com.seltalio.icairos.watch.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.icairos.watch.domain.model.Monitoring
import com.seltalio.icairos.watch.domain.model.SyncAction

/**
 * The data access object for the [Monitoring] entity
 * */
@Dao
interface MonitoringDao: BaseDao<Monitoring> {

    /**
     * Loads all the closed / interrupted [Monitoring] of a watch id
     * @param watchId The watch id to filter by
     * @return A [List] of [Monitoring]
     * */
    @Query("SELECT * FROM monitorings_table WHERE state = 4 AND watchId = :watchId AND syncAction != 'DELETE' ORDER BY startDate DESC")
    fun  loadClosedWatchMonitorings(watchId: String): List<Monitoring>

    /**
     * Gets the started monitoring ([MonitoringStatus]) of a watch id
     * @param watchId The watch id to filter by
     * @return A [Monitoring]
     * */
    @Query("SELECT * FROM monitorings_table WHERE state BETWEEN 0 AND 3 AND watchId = :watchId AND syncAction != 'DELETE' LIMIT 1")
    fun  loadStartedWatchMonitoring(watchId: String): Monitoring?

    /**
     * Loads all the [Monitoring] from a watch id
     * @param watchId The watch id to get the [Monitoring] from
     * @return A [List] of [Monitoring]
     * */
    @Query("SELECT * FROM monitorings_table WHERE watchId = :watchId AND syncAction != 'DELETE' ORDER BY startDate DESC")
    fun  loadWatchMonitorings(watchId: String): MutableList<Monitoring>

    /**
     * Updates the synchronizationAction of a given [Monitoring]
     * @param id The monitoring id to update
     * @param action The synchronization action to update
     * */
    @Query("UPDATE monitorings_table SET syncAction = :action where id = :id")
    fun updateWatchMonitorizationSynchronizationAction(id: String, action: SyncAction)

    /**
     * Gets the [Monitoring] from the table that has synchronizationAction != NONE
     * to be synced later with backend
     * @return A [List] of [Monitoring]
     * */
    @Query("SELECT * FROM monitorings_table WHERE syncAction IS NOT 'NONE'")
    fun loadUnsynchronizedMonitoringWatches(): List<Monitoring>

    /**
     * Deletes all the [Monitoring] associated with a watch id
     * @param watchId The watch id to filter by
     * */
    @Query("DELETE FROM monitorings_table WHERE watchId = :watchId")
    fun deleteAllMonitoringsFrom(watchId: String)

    /**
     * Loads a [Monitoring] from the table via id
     * @param monitoringId The monitoring id to filter by
     * @return a [Monitoring]
     * */
    @Query("SELECT * FROM monitorings_table WHERE id = :monitoringId")
    fun loadWatchMonitoring(monitoringId: String): Monitoring?

    /**
     * Deletes a single [Monitoring] by its id
     * @param monitoringId The monitoring id to filter by
     * */
    @Query("DELETE FROM monitorings_table WHERE id = :monitoringId")
    fun deleteWatchMonitoring(monitoringId: String): Int
}
