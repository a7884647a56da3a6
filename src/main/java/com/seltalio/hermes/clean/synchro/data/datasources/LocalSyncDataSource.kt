/*
 * Serves pending synchronization work from the local Room database. loadUnsyncItems maps a
 * requested model class to its table, key column and DAO, reads that table's sync records and
 * groups them by action. It then fetches the referenced rows and turns each group into a
 * SyncAction through SynActionFactory. The remaining methods edit the sync records themselves,
 * turning a positive DAO result into Success and anything else into Error with the shared
 * SyncDataSource messages.
 */
package com.seltalio.hermes.clean.synchro.data.datasources

import androidx.sqlite.db.SimpleSQLiteQuery
import com.seltalio.hermes.clean.base.data.local.AppDatabase
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.synchro.data.datasources.SyncDataSource.Companion.ERROR_DELETING_SYNC_ITEM
import com.seltalio.hermes.clean.synchro.data.datasources.SyncDataSource.Companion.ERROR_LOADING_SYNC_ITEM
import com.seltalio.hermes.clean.synchro.data.datasources.SyncDataSource.Companion.ERROR_SAVING_SYNC_ITEM
import com.seltalio.hermes.clean.synchro.data.datasources.SyncDataSource.Companion.ERROR_UPDATING_SYNC_ITEM
import com.seltalio.hermes.clean.forms.domain.model.HermesFormRequest
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannel
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannelMessage
import com.seltalio.hermes.clean.inbox.domain.model.HermesMessage
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncident
import com.seltalio.hermes.clean.synchro.domain.model.SynActionFactory
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction
import com.seltalio.hermes.clean.synchro.domain.model.SyncItem

class LocalSyncDataSource(private val database: AppDatabase) : SyncDataSource {

    /**
     * Dispatches on the exact class token, so subclasses fall through to the else branch. The
     * unchecked cast to BaseDao<Item> holds only because each branch pairs a class with its own
     * DAO. Channel messages are looked up by the date column; the other tables use id.
     */
    override fun <Item> loadUnsyncItems(item: Class<Item>): Response<List<SyncAction<Item>>> {
        return when {
            item == HermesChannel::class.java -> {
                loadUnsyncItems("channels", "id", database.channelDao()
                        as BaseDao<Item>)
            }
            item == HermesChannelMessage::class.java -> {
                loadUnsyncItems("channelMessages", "date", database.channelMessageDao()
                        as BaseDao<Item>)
            }
            item == HermesMessage::class.java -> {
                loadUnsyncItems("inbox", "id", database.inboxDao()
                        as BaseDao<Item>)
            }
            item == HermesFormRequest::class.java -> {
                loadUnsyncItems("formRequests", "id", database.formRequestDao()
                        as BaseDao<Item>)
            }
            item == HermesIncident::class.java -> {
                loadUnsyncItems("incidences", "id", database.incidenceDao()
                        as BaseDao<Item>)
            }
            else -> Response.Error("No syncing needed")
        } ?: Response.Error(ERROR_LOADING_SYNC_ITEM)
    }

    /**
     * groupBy keeps actions in first-seen order, and every group holds at least one id, so one
     * query runs per action. For example, records (A,a), (B,b), (A,c) load [a, c] and [b] and
     * build two actions. Groups the factory rejects with null are skipped, and an empty result
     * returns Error rather than an empty Success.
     */
    private fun <Item> loadUnsyncItems(tableName: String, idName: String, dao: BaseDao<Item>): Response<List<SyncAction<Item>>> {
        val syncActions = ArrayList<SyncAction<Item>>()
        val syncFactory = SynActionFactory<Item>()
        val syncItems = database.syncDao()
            .loadSyncItemsFrom(tableName)
            ?.groupBy(SyncItem::action)
        syncItems?.forEach { entry ->
            val items = loadItemsFrom(tableName, idName, entry.value.map(SyncItem::itemId), dao)
            syncFactory.create(entry.key, items)?.let(syncActions::add)
        }

        return if (syncActions.isEmpty())
            Response.Error(ERROR_LOADING_SYNC_ITEM)
        else
            Response.Success(syncActions)
    }

    /**
     * Table and key names go straight into the SQL text, so only the fixed names passed from
     * loadUnsyncItems may reach it. For example, ids [a, b] for inbox give "SELECT * FROM inbox
     * WHERE id IN (?, ?)".
     */
    private fun <Item> loadItemsFrom(tableName: String, key: String, ids: List<String>, dao: BaseDao<Item>): List<Item> {
        // ids are passed as bind arguments, one placeholder each
        return dao.loadItems(SimpleSQLiteQuery("SELECT * FROM $tableName WHERE $key IN (${ids.joinToString { "?" }})", ids.toTypedArray()))
    }

    /**
     * Success requires saveItem to return a positive value; zero or less maps to the saving error.
     */
    override fun saveSyncItem(item: SyncItem): Response<Unit> {
        return if (database.syncDao().saveItem(item) > 0)
            Response.Success(Unit)
        else
            Response.Error(ERROR_SAVING_SYNC_ITEM)
    }

    override fun deleteItem(itemId: String): Response<Unit> {
        return if (database.syncDao().deleteItem(itemId) > 0)
            Response.Success(Unit)
        else
            Response.Error(ERROR_DELETING_SYNC_ITEM)
    }

    /**
     * Rewrites stored item ids from outdatedId to updatedId. If no record matches, the count is
     * zero and the call returns the updating error.
     */
    override fun updateItemId(outdatedId: String, updatedId: String): Response<Unit> {
        return if (database.syncDao().updateItemId(outdatedId, updatedId) > 0)
            Response.Success(Unit)
        else
            Response.Error(ERROR_UPDATING_SYNC_ITEM)
    }


}
