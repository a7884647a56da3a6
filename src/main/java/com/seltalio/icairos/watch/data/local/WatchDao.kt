package com.seltalio.icairos.watch.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.icairos.watch.domain.model.SyncAction
import com.seltalio.icairos.watch.domain.model.Watch

/**
 * The data access object for the [Watch] entity
 * */
@Dao
interface WatchDao: BaseDao<Watch> {

    /**
     * Loads all the [Watch] isDesired = true (desired watches)
     * @return A [List] of [Watch]
     * */
    @Query("SELECT * FROM watches_table WHERE isDesired = 1 AND syncAction != 'DELETE' ORDER BY `order` ASC")
    fun loadDesiredWatches(): List<Watch>

    /**
     * Deletes all the [Watch] that has isDesired = true (desired watches)
     * */
    @Query("DELETE FROM watches_table WHERE isDesired = 1 AND syncAction = 'NONE'")
    fun deleteDesiredWatches()

    /**
     * Loads all the [Watch] isDesired = false (collection watches)
     * @return A [List] of [Watch]
     * */
    @Query("SELECT * FROM watches_table WHERE isDesired = 0 AND syncAction != 'DELETE' ORDER BY `order` ASC")
    fun loadCollectionWatches(): List<Watch>

    /**
     * Loads all the [Watch] filtering by price (given minPrice and maxPrice). Only for collection watches
     * @param minPrice The minimum price it should filter by
     * @param maxPrice The maximum price it should filter by
     * @return A [List] of [Watch]
     * */
    @Query("SELECT * FROM watches_table WHERE purchasePrice*1 BETWEEN :minPrice AND :maxPrice AND isDesired = 0 AND syncAction != 'DELETE' ORDER BY purchasePrice DESC")
    fun loadCollectionWatchesByPrice(minPrice: Double, maxPrice: Double): List<Watch>

    /**
     * Deletes all the [Watch] from the table where isDesired = false (collection watches)
     * */
    @Query("DELETE FROM watches_table WHERE isDesired = 0 AND syncAction = 'NONE'")
    fun deleteCollectionWatches()

    /**
     * Loads a [Watch] from the table by its id
     * @param watchId The watch id to filter by
     * @return A [Watch]
     * */
    @Query("SELECT * FROM watches_table WHERE id = :watchId")
    fun loadWatchDetail(watchId: String): Watch?

    /**
     * Updates the monitoringFlag of a [Watch] in table
     * @param watchId The given watch id
     * @param isMonitoring The monitoring flag to set (0 or 1)
     * */
    @Query("UPDATE watches_table SET isMonitoring = :isMonitoring WHERE id = :watchId")
    fun setMonitoring(watchId: String, isMonitoring: Boolean)


    /**
     * Updates the synchronizationAction of a [Watch] in table
     * @param watchId The given watch id
     * @param action The synchronization action to set
     * */
    @Query("UPDATE watches_table SET syncAction = :action WHERE id = :watchId")
    fun updateWatchSynchronizationAction(watchId: String, action: SyncAction)

    /**
     * Loads the [Watch] from the table that has previous synchronizationAction != [SyncAction.NONE]
     * @return A [List] of [Watch]
     * */
    @Query("SELECT * FROM watches_table WHERE syncAction IS NOT 'NONE'")
    fun loadUnsynchronizedWatches(): List<Watch>

    /**
     * Updates the orderId of a [Watch]
     * @param watchId The watch id to update
     * @param order The orderId to set
     * */
    @Query("UPDATE watches_table SET `order` = :order WHERE id = :watchId")
    fun updateWatchOrder(watchId: String, order: Int)
}
