/*
 * Room access to the sync_items table: lists the entries stored under one table name, moves
 * entries from one item id to another, and deletes them by item id.
 */
package com.seltalio.hermes.clean.synchro.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.synchro.domain.model.SyncItem

@Dao
interface SyncDao : BaseDao<SyncItem> {

    @Query("SELECT * FROM sync_items WHERE tableName = :tableName")
    fun loadSyncItemsFrom(tableName: String): List<SyncItem>

    /**
     * Every row with outdatedId is changed. The result is how many rows changed, so 0 means none
     * matched.
     */
    @Query("UPDATE sync_items SET itemId = :updatedId WHERE itemId = :outdatedId")
    fun updateItemId(outdatedId: String, updatedId: String): Int

    @Query("DELETE FROM sync_items WHERE itemId = :itemId")
    fun deleteItem(itemId: String): Int
}
