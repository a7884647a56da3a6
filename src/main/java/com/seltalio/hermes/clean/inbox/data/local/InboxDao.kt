/*
 * Room queries over the inbox table: clearing it, changing the status, deleted and mustBeShown
 * flags, and reading messages newest date first. Update methods return the count of rows changed,
 * so zero means no message had that id.
 */
package com.seltalio.hermes.clean.inbox.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.inbox.domain.model.HermesMessage

@Dao
interface InboxDao : BaseDao<HermesMessage> {

    @Query("DELETE FROM inbox")
    fun deleteAll()

    /**
     * There is no WHERE clause, so every row gets status 'ABIERTO', deleted ones included.
     */
    @Query("UPDATE inbox SET status = 'ABIERTO'")
    fun setAllMessagesAsRead(): Int

    @Query("UPDATE inbox SET mustBeShown = 1 WHERE id = :id")
    fun setMessageAsMustBeShown(id: Long): Int

    /**
     * Deleting and restoring both set mustBeShown to 0; only setMessageAsMustBeShown sets it back to
     * 1.
     */
    @Query("UPDATE inbox SET isDeleted = :isDeleted, mustBeShown = 0 WHERE id = :id")
    fun setMessageAsDeleted(id: Long, isDeleted: Boolean): Int

    @Query("UPDATE inbox SET status = :status WHERE id = :id")
    fun updateMessageStatus(id: Long, status: String): Int

    /**
     * Picks the largest id, not the newest date.
     */
    @Query("SELECT id FROM inbox ORDER BY id DESC LIMIT 1")
    fun getLastReceivedMessageId(): Long

    /**
     * The date ordering only matters when several rows match, since Room hands back the first row.
     */
    @Query("SELECT * FROM inbox WHERE id = :id ORDER BY date DESC")
    fun loadMessage(id: Long): HermesMessage?

    @Query("SELECT * FROM inbox WHERE uuid = :uuid ORDER BY date DESC")
    fun loadMessage(uuid: String): HermesMessage?

    @Query("SELECT * FROM inbox ORDER BY date DESC")
    fun loadMessages(): List<HermesMessage>?
}
