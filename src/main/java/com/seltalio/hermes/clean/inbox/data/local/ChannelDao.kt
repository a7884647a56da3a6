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
     * Only synchronized channels go; the ones still waiting to be sent are kept.
     */
    @Query("DELETE FROM channels WHERE isSynchronized = 1")
    fun deleteSynchronizedChannels()

    /**
     * Channels are keyed by id; returns the number of rows removed, zero if none matched.
     */
    @Query("DELETE FROM channels WHERE id = :channelId")
    fun deleteChannel(channelId: String): Int

    @Query("UPDATE channels SET lastMessageDate = :lastMessageDate, lastMessageText = :lastMessageText WHERE id = :channelId")
    fun updateChannel(channelId: String, lastMessageDate: Date, lastMessageText: String)

    @Query("SELECT * FROM channels WHERE id = :channelId")
    fun loadChannelDetail(channelId: String): HermesChannel?

    @Query("SELECT * FROM channels ORDER BY lastMessageDate DESC")
    fun loadChannels(): List<HermesChannel>
}
