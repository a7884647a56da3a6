/*
 * Serves inbox messages, chat channels and channel messages from the app database through its
 * inbox, channel and channel-message DAOs, and wraps every outcome in Response.Success or
 * Response.Error. Loads fail when the DAO gives null or an empty list; writes fail when the
 * returned row count or id is not positive, or when a batch insert returns an empty list. Batch
 * saves answer with a fresh reload of the table rather than with their input. Saving messages also
 * records the last received id in the session data source under Module.INBOX, and channel creation
 * takes its entity id from the application data source.
 */
package com.seltalio.hermes.clean.inbox.data.datasources

import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.data.local.AppDatabase
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannel
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannelMessage
import com.seltalio.hermes.clean.inbox.domain.model.HermesMessage
import com.seltalio.hermes.clean.session.data.datasources.Module
import com.seltalio.hermes.clean.session.data.datasources.SessionDataSource
import java.util.Date
import java.util.UUID

class LocalInboxDataSource(
    private val database: AppDatabase,
    private val applicationDataSource: ApplicationDataSource,
    private val sessionDataSource: SessionDataSource
) : InboxDataSource {

    /**
     * Only forwards to the InboxDataSource default; this class adds no cache handling of its own.
     */
    override fun clearCache() {
        super.clearCache()
    }

    override fun getMessages(): Response<List<HermesMessage>> {
        val results = database.inboxDao().loadMessages()
        // A null or empty list becomes Response.Error, so zero stored messages and a failed load
        // reach the caller the same way.
        return if (results.isNullOrEmpty()) {
            Response.Error("Unable to load HermesMessage from DataSource")
        } else {
            Response.Success(results)
        }
    }

    override fun getMessage(id: Long): Response<HermesMessage> {
        val message = database.inboxDao().loadMessage(id)
        return if (message != null) {
            Response.Success(message)
        } else {
            Response.Error("Unable to load HermesMessage from DataSource")
        }
    }

    /**
     * Same lookup as the numeric overload, but keyed by the uuid string.
     */
    override fun getMessage(uuid: String): Response<HermesMessage> {
        val message = database.inboxDao().loadMessage(uuid)
        return if (message != null) {
            Response.Success(message)
        } else {
            Response.Error("Unable to load HermesMessage from DataSource")
        }
    }

    override fun getMessagesByMonth(): Response<MutableMap<String, MutableList<HermesMessage>>> {
        // Forwards to the interface default; no grouping by month happens in this class.
        return super.getMessagesByMonth()
    }

    override fun saveMessage(message: HermesMessage): Response<HermesMessage> {
        val item = database.inboxDao().saveItem(message)
        // A positive value from saveItem counts as saved; on success the passed object is returned
        // as given, not re-read from the table.
        return if (item > 0) {
            Response.Success(message)
        } else {
            Response.Error("Unable to save HermesMessage from DataSource")
        }
    }

    override fun saveMessages(messages: List<HermesMessage>): Response<List<HermesMessage>> {
        // Copies mustBeShown and isDeleted from any stored row with the same id onto the incoming
        // item, so a new copy cannot reset those local flags. Example: message 7 is stored as
        // deleted and arrives again with isDeleted false, so it is saved still deleted. The
        // caller's objects are changed in place.
        messages.forEach { item ->
            val localItem = database.inboxDao().loadMessage(item.id)
            localItem?.let {
                item.mustBeShown = it.mustBeShown
                item.isDeleted = it.isDeleted
            }
        }

        // Insert the messages in the local DB
        val response = database.inboxDao().saveItems(messages)
        // Success is judged only by saveItems returning a non-empty list.
        val itemsSaved = response.isNotEmpty()

        return if (itemsSaved) {
            // The last received id is updated only after a successful insert, and the result is
            // the whole reloaded table, not just the saved messages.
            updateLastReceivedMessageId()
            getMessages()
        } else {
            Response.Error("Unable to save HermesMessage from DataSource")
        }
    }

    private fun updateLastReceivedMessageId() {
        val lastMessageId = database.inboxDao().getLastReceivedMessageId()
        // Stores the id the DAO reports under Module.INBOX in the session data source.
        sessionDataSource.setLastReceivedId(Module.INBOX, lastMessageId)
    }

    override fun updateMessageStatus(id: Long, newStatus: String): Response<String> {
        // The short code is mapped before the write, and the same mapped value is returned on
        // success.
        val rowsAffected = database.inboxDao().updateMessageStatus(id, parseStatus(newStatus))
        return if (rowsAffected > 0) {
            Response.Success(parseStatus(newStatus))
        } else {
            Response.Error("Unable to update HermesMessage from DataSource")
        }
    }

    /**
     * Maps one-letter codes regardless of case, so "r" and "R" both give "RECIBIDO". Any other
     * input, such as "ABIERTO" or "x", is returned unchanged and is not uppercased.
     */
    private fun parseStatus(status: String): String {
        return when (status.uppercase()) {
            "R" -> "RECIBIDO"
            "E" -> "ENVIADO"
            "A" -> "ABIERTO"
            else -> status
        }
    }

    override fun setMessageAsDeleted(id: Long, isDeleted: Boolean): Response<Boolean> {
        val rowsAffected = database.inboxDao().setMessageAsDeleted(id, isDeleted)
        return if (rowsAffected > 0) {
            // Success always carries true, even when isDeleted was false.
            Response.Success(true)
        } else {
            Response.Error("Unable to update HermesMessage from DataSource")
        }
    }

    override fun messageMustBeShown(id: Long): Response<Unit> {
        // Takes no flag value. Zero affected rows, as for an unknown id, gives an error.
        val rowsAffected = database.inboxDao().setMessageAsMustBeShown(id)
        return if (rowsAffected > 0) {
            Response.Success(Unit)
        } else {
            Response.Error("Unable to update HermesMessage from DataSource")
        }
    }

    override fun getChannels(): Response<List<HermesChannel>> {
        val result = database.channelDao().loadChannels()
        // Same rule as messages: an empty channel table is reported as an error.
        return if (result.isNullOrEmpty()) {
            Response.Error("Unable to load HermesChannel from DataSource")
        } else {
            Response.Success(result)
        }
    }

    override fun saveChannels(channels: List<HermesChannel>): Response<List<HermesChannel>> {
        // Delete all the channels that were synchronized before saving the new ones
        database.channelDao().deleteSynchronizedChannels()
        val response = database.channelDao().saveItems(channels)
        val itemsSaved = response.isNotEmpty()

        return if (itemsSaved) {
            // Returns every stored channel after the insert, not only the ones just passed in.
            getChannels()
        } else {
            Response.Error("Unable to save HermesChannels to WebService")
        }
    }

    override fun getChannelMessages(channelId: String): Response<List<HermesChannelMessage>> {
        val result = database.channelMessageDao().loadChannelMessages(channelId)
        return if (result.isNullOrEmpty()) {
            Response.Error("Unable to load HermesChannelMessage from DataSource")
        } else {
            Response.Success(result)
        }
    }

    override fun saveChannelMessages(
        channelId: String,
        messages: List<HermesChannelMessage>
    ): Response<List<HermesChannelMessage>> {
        // Every message gets this channelId, overwriting any value it had; the caller's objects
        // are changed.
        messages.forEach {
            it.channelId = channelId
        }
        val response = database.channelMessageDao().saveItems(messages)
        val itemsSaved = response.isNotEmpty()

        return if (itemsSaved) {
            // Returns all messages stored for the channel, not just this batch.
            getChannelMessages(channelId)
        } else {
            Response.Error("Unable to save HermesChannelMessages to DataSource")
        }
    }

    override fun saveChannelMessage(
        channelId: String,
        message: HermesChannelMessage
    ): Response<HermesChannelMessage> {
        message.channelId = channelId
        val response = database.channelMessageDao().saveItem(message)
        val itemsSaved = response > 0

        return if (itemsSaved) {
            // Only a single-message save refreshes the channel's last message date and text; the
            // batch save above does not.
            updateChannel(message)
            Response.Success(message)
        } else {
            Response.Error("Unable to save HermesChannelMessages to DataSource")
        }
    }

    /**
     * A missing date falls back to the current time and missing text to an empty string, so the
     * channel row is always updated with non-null values.
     */
    private fun updateChannel(message: HermesChannelMessage) {
        database.channelDao().updateChannel(
            channelId = message.channelId,
            lastMessageDate = message.date ?: Date(),
            lastMessageText = message.text ?: ""
        )
    }

    override fun setChannelMessageAsRead(messageId: Long): Response<HermesChannelMessage> {
        val rowsAffected = database.channelMessageDao().setChannelMessageAsRead(messageId)
        return if (rowsAffected > 0) {
            // Re-reads the row after the update so the caller gets the stored state, including the
            // read flag.
            getChannelMessage(messageId)
        } else {
            Response.Error("Unable to update HermesChannelMessage to DataSource")
        }
    }

    private fun getChannelMessage(messageId: Long): Response<HermesChannelMessage> {
        val result = database.channelMessageDao().loadChannelMessage(messageId)
        return if (result != null) {
            Response.Success(result)
        } else {
            Response.Error("Unable to update HermesChannelMessage to DataSource")
        }
    }

    override fun getChannelDetail(channelId: String): Response<HermesChannel> {
        val result = database.channelDao().loadChannelDetail(channelId)
        return if (result != null) {
            Response.Success(result)
        } else {
            Response.Error("Unable to load HermesChannel from DataSource")
        }
    }

    override fun saveChannel(channel: HermesChannel): Response<HermesChannel> {
        // Also used by createChannel; a positive result from saveItem counts as saved.
        val response = database.channelDao().saveItem(channel)
        val savedItems = response > 0

        return if (savedItems) {
            Response.Success(channel)
        } else {
            Response.Error("Unable to save HermesChannels to WebService")
        }
    }

    override fun createChannel(name: String, contentOwnerId: Long): Response<HermesChannel> {
        // A new channel gets a random UUID string as its id, starts open and unsynchronized, and
        // carries the entity id from ApplicationDataSource converted to Long.
        val channel = HermesChannel(
            id = UUID.randomUUID().toString(),
            name = name,
            contentOwnerId = contentOwnerId,
            entityId = applicationDataSource.getEntityId().toLong(),
            isClosed = false,
            isSynchronized = false
        )
        return saveChannel(channel)
    }

    override fun deleteChannel(channelId: String): Response<Unit> {
        // Zero deleted rows, as for an unknown id, gives an error.
        val rowsAffected = database.channelDao().deleteChannel(channelId)
        return if (rowsAffected > 0) {
            Response.Success(Unit)
        } else {
            Response.Error("Unable to delete HermesChannels from Datasource")
        }
    }

    override fun updateChannelMessageIds(
        outdatedChannelId: String,
        updatedChannelId: String
    ): Response<Unit> {
        // Moves every message from the outdated channel id to the updated one; a channel with no
        // messages affects zero rows and so gives an error.
        val rowsAffected = database.channelMessageDao().updateChannelMessagesIds(
            outdatedId = outdatedChannelId,
            updatedId = updatedChannelId
        )
        return if (rowsAffected > 0) {
            Response.Success(Unit)
        } else {
            Response.Error("Unable to update HermesChannelMessage to DataSource")
        }
    }

    override fun sendChannelMessage(message: HermesChannelMessage): Response<HermesChannelMessage> {
        // Forwards to the interface default; nothing is sent or stored by this class.
        return super.sendChannelMessage(message)
    }
}
