/*
 * Declares the contract for stores of pending synchronization records, with the shared error
 * messages kept in the companion object.
 */
package com.seltalio.hermes.clean.synchro.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction
import com.seltalio.hermes.clean.synchro.domain.model.SyncItem

interface SyncDataSource {

    companion object {
        const val ERROR_LOADING_SYNC_ITEM = "Unable to load sync_items from DataSource"
        const val ERROR_SAVING_SYNC_ITEM = "Unable to save item to DataSource"
        const val ERROR_DELETING_SYNC_ITEM = "Unable to delete sync_items from DataSource"
        const val ERROR_UPDATING_SYNC_ITEM = "Unable to update sync_items from DataSource"
    }

    /**
     * Every operation has a default body that returns Error with its matching message. An
     * implementation therefore overrides only what it supports, and any operation left out reports
     * failure.
     */
    fun<Item> loadUnsyncItems(item: Class<Item>): Response<List<SyncAction<Item>>> {
        return Response.Error(ERROR_LOADING_SYNC_ITEM)
    }

    fun saveSyncItem(item: SyncItem): Response<Unit> {
        return Response.Error(ERROR_SAVING_SYNC_ITEM)
    }

    fun deleteItem(itemId: String): Response<Unit> {
        return Response.Error(ERROR_DELETING_SYNC_ITEM)
    }

    fun updateItemId(outdatedId: String, updatedId: String): Response<Unit> {
        return Response.Error(ERROR_UPDATING_SYNC_ITEM)
    }
}
