/*
 * Room access to the channelMessages table: clearing it, marking one message read, moving messages
 * between channel ids, and reading by channel or message id.
 */
package com.seltalio.hermes.clean.inbox.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannelMessage

@Dao
interface ChannelMessageDao : BaseDao<HermesChannelMessage> {

    @Query("DELETE FROM channelMessages")
    fun deleteAll()

    @Query("UPDATE channelMessages SET isRead = 1 WHERE id = :messageId")
    fun setChannelMessageAsRead(messageId: Long): Int

    /**
     * Every message filed under outdatedId is moved to updatedId, so a channel's whole history
     * follows the new id; returns the rows moved, zero if none matched.
     */
    @Query("UPDATE channelMessages SET channelId = :updatedId WHERE channelId = :outdatedId")
    fun updateChannelMessagesIds(outdatedId: String, updatedId: String): Int

    /**
     * Lists one channel's messages in id order.
     */
    @Query("SELECT * FROM channelMessages WHERE channelId = :channelId ORDER BY id ASC")
    fun loadChannelMessages(channelId: String): List<HermesChannelMessage>

    @Query("SELECT * FROM channelMessages WHERE id = :messageId")
    fun loadChannelMessage(messageId: Long): HermesChannelMessage?
}
