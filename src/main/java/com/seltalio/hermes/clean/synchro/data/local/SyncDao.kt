package com.seltalio.hermes.clean.synchro.data.local

import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.synchro.domain.model.SyncItem

/**
 * Entries are matched by the tableName stored in each SyncItem, so callers must save and query
 * with the same name.
 */
interface SyncDao : BaseDao<SyncItem> {

    fun loadSyncItemsFrom(tableName: String): List<SyncItem>

    fun updateItemId(outdatedId: String, updatedId: String): Int

    fun deleteItem(itemId: String): Int
}
