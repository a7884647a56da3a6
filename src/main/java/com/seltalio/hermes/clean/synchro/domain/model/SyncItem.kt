package com.seltalio.hermes.clean.synchro.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction.Action
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction.Action.NONE

/**
 * Entry for an item to indicate that it should/must be synchronized to the [server].
 *
 * @param id         The id of the entry.
 * @param itemId     The id of the item. Location to which [Item] this entry points.
 * @param tableName  The [table name][SyncDao] to be able to retrieve all entries in that table.
 * @param action     The [action] which must be performed. When a row is saved/updated, this
 *                   [action][Action] has to be saved with it.
 */
@Entity(tableName = "sync_items")
data class SyncItem(@PrimaryKey(autoGenerate = true) var id: Long? = null,
                    var itemId: String = "",
                    var tableName: String = "",
                    var action: Action = NONE) {
    /** An empty [SyncItem] with default values. */
    companion object {
        /**
         * One shared instance whose fields are var, so a change to it is seen everywhere EMPTY is
         * used. Its default action NONE counts as synchronized.
         */
        val EMPTY = SyncItem()
    }
}
