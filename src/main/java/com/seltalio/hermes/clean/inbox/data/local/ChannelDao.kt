package com.seltalio.hermes.clean.inbox.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannel
import java.util.Date

@Dao
interface ChannelDao : BaseDao<HermesChannel> {

    @Query("DELETE FROM channels")
    fun deleteAll()

    /**
     * Any non-null isSynchronized counts, false included; only rows where it is null are kept.
     */
    @Query("DELETE FROM channels WHERE isSynchronized IS NOT NULL")
    fun deleteSynchronizedChannels()

    /**
     * Channels are keyed by messageId; returns the number of rows removed, zero if none matched.
     */
    @Query("DELETE FROM channels WHERE messageId = :channelId")
    fun deleteChannel(channelId: String): Int

    @Query("UPDATE channels SET lastMessageDate = :lastMessageDate, lastMessageText = :lastMessageText WHERE messageId = :channelId")
    fun updateChannel(channelId: String, lastMessageDate: Date, lastMessageText: String)

    @Query("SELECT * FROM channels WHERE messageId = :channelId")
    fun loadChannelDetail(channelId: String): HermesChannel?

    @Query("SELECT * FROM channels ORDER BY lastMessageDate DESC")
    fun loadChannels(): List<HermesChannel>
}
