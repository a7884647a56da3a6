/*
 * Serves inbox messages, channels and channel messages by reading through three InboxDataSource
 * instances in a fixed order (cache, then local, then remote) and writing every successful remote
 * or local result back down the chain. Each public method reports through a callback rather than a
 * return value. Several read paths can call that callback twice: once with stored data and again
 * with fresh remote data when the session data source asks for a refresh. Writes that cannot reach
 * the remote source are recorded in the sync data source. The synchronize methods later replay
 * those records and remove each one once its item has been pushed.
 */
package com.seltalio.hermes.clean.inbox.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.inbox.data.datasources.InboxDataSource
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannel
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannelMessage
import com.seltalio.hermes.clean.inbox.domain.model.HermesMessage
import com.seltalio.hermes.clean.session.data.datasources.Module
import com.seltalio.hermes.clean.session.data.datasources.SessionDataSource
import com.seltalio.hermes.clean.synchro.data.datasources.SyncDataSource
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction.Action.CREATE
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction.Action.UPDATE
import com.seltalio.hermes.clean.synchro.domain.model.SyncItem
import java.util.Locale

/**
 * The three InboxDataSource fields are used in distinct roles: the cache is the fastest read
 * layer, local is the persistent store, and remote is the only source of new data.
 * sessionDataSource decides per Module whether stored data must be refetched. syncDataSource holds
 * the pending writes as SyncItem records keyed by item id text.
 */
class InboxRepositoryWithSessionControl(
    private val sessionDataSource: SessionDataSource,
    private val syncDataSource: SyncDataSource,
    private val cacheInboxDataSource: InboxDataSource,
    private val remoteInboxDataSource: InboxDataSource,
    private val localInboxDataSource: InboxDataSource):
    InboxRepository {

    override fun getMessages(
        shouldRefresh: Boolean,
        onResult: (Response<List<HermesMessage>>) -> Unit
    ) {
        // A refresh clears the cache first so that no stale entry survives if the remote call
        // fails. A successful remote fetch refills both local and cache through
        // saveMessagesToLocal.
        if (shouldRefresh) {
            cacheInboxDataSource.clearCache()
            getMessagesFromRemote(onResult)
        } else {
            getMessagesFromCache(onResult)
        }
    }

    private fun getMessagesFromCache(onResult: (Response<List<HermesMessage>>) -> Unit = { }) {
        // A cache error, such as a cold cache, falls through to local and then to remote. The
        // caller therefore gets data from the first layer that has it.
        when(val result = cacheInboxDataSource.getMessages()) {
            is Response.Success -> {
                onResult(result)
            }

            is Response.Error -> getMessagesFromLocal(onResult)
        }
    }

    private fun getMessagesFromLocal(onResult: (Response<List<HermesMessage>>) -> Unit = { }) {
        when (val result = localInboxDataSource.getMessages()) {
            is Response.Success -> {
                // The local data is copied into the cache before reporting, so the next
                // non-refresh call is served from the cache. The caller receives the cache save
                // result, not the raw local list.
                onResult(saveMessagesToCache(result.data))
                // Runs after the first callback, so when a refresh is due the caller gets a second
                // callback with remote data. That second result may be an error even though the
                // first was a success.
                updateMessagesIfNewSession(onResult)
            }

            is Response.Error -> getMessagesFromRemote(onResult)
        }
    }

    private fun getMessagesFromRemote(onResult: (Response<List<HermesMessage>>) -> Unit = { }) {
        when (val result = remoteInboxDataSource.getMessages()) {
            is Response.Success -> {
                // Remote data is saved locally and then to the cache. A local save error stops the
                // chain and is what the caller sees.
                onResult(saveMessagesToLocal(result.data))
            }

            is Response.Error -> onResult(result)
        }
    }

    private fun updateMessagesIfNewSession(onResult: (Response<List<HermesMessage>>) -> Unit = { }) {
        if (sessionDataSource.shouldBeUpdated(Module.INBOX))
            getMessagesFromRemote(onResult)
    }

    override fun getMessagesByMonth(
        shouldRefresh: Boolean,
        onResult: (Response<Map<String, List<HermesMessage>>>) -> Unit
    ) {
        // The message list from getMessages is discarded. Every success path above leaves the
        // cache filled, so the grouping is read from the cache instead. Because getMessages can
        // answer twice, this callback can fire twice as well.
        getMessages(shouldRefresh) { response ->
            when (response) {
                is Response.Success -> {
                    onResult(cacheInboxDataSource.getMessagesByMonth())
                }

                is Response.Error -> onResult(Response.Error(response.error))
            }
        }
    }

    override fun getMessageDetail(id: String, onResult: (Response<HermesMessage>) -> Unit) {
        onResult(Response.Error())

    }

    override fun getMessageDetail(id: Long, onResult: (Response<HermesMessage>) -> Unit) {
        // Reads the cache, then local, and never the remote source. A message that has never been
        // stored locally ends in an error.
        when (val result = cacheInboxDataSource.getMessage(id)) {
            is Response.Success ->  onResult(result)
            is Response.Error -> getMessageDetailFromLocal(id, onResult)
        }
    }

    private fun getMessageDetailFromLocal(id: Long, onResult: (Response<HermesMessage>) -> Unit = {}) {
        when (val result = localInboxDataSource.getMessage(id)) {
            is Response.Success -> onResult(saveMessageDetailToCache(result.data))
            is Response.Error -> onResult(result)
        }
    }

    private fun saveMessageDetailToCache(message: HermesMessage): Response<HermesMessage> {
        return cacheInboxDataSource.saveMessage(message)
    }

    private fun saveMessagesToLocal(messages: List<HermesMessage>): Response<List<HermesMessage>> {
        return when (val result = localInboxDataSource.saveMessages(messages)) {
            is Response.Success -> saveMessagesToCache(result.data)
            is Response.Error -> result
        }
    }

    private fun saveMessagesToCache(messages: List<HermesMessage>): Response<List<HermesMessage>> {
        return cacheInboxDataSource.saveMessages(messages)
    }

    override fun setMessageAsDeleted(
        id: Long,
        isDeleted: Boolean,
        onResult: (Response<Boolean>) -> Unit
    ) {
        // The local store is updated first. The cache and the status change follow only if that
        // write succeeds, so the cache never moves ahead of local.
        when (val result = localInboxDataSource.setMessageAsDeleted(id, isDeleted)) {
            is Response.Success -> {
                onResult(setMessageAsDeletedInCache(id, isDeleted))
                // Routes the status change through updateMessageStatus, so it also queues an
                // UPDATE sync item and tries the remote push.
                updateMessageStatus(id, "A")
            }
            is Response.Error -> onResult(result)
        }
    }

    private fun setMessageAsDeletedInCache(
        id: Long,
        isDeleted: Boolean
    ): Response<Boolean> {
        return cacheInboxDataSource.setMessageAsDeleted(id, isDeleted)
    }

    override fun updateMessageStatus(
        id: Long, status: String, onResult: (Response<String>) -> Unit
    ) {
        when (val result = localInboxDataSource.updateMessageStatus(id, status)) {
            is Response.Success -> {
                // The order matters here. The cache is updated, then the sync item is saved before
                // the remote call. If the remote push fails, the item stays queued for
                // synchronizeMessages.
                onResult(saveUpdatedMessageStatusInCache(id, result.data))
                syncDataSource.saveSyncItem(SyncItem(itemId = id.toString(), tableName = "inbox", action = UPDATE))
                updatedMessageStatusToRemote(id, status)
            }
            is Response.Error -> onResult(result)
        }
    }

    private fun updatedMessageStatusToRemote(
        id: Long,
        status: String,
        onResult: (Response<String>) -> Unit = { }
    ) {
        // Called with the default no-op callback from updateMessageStatus and with a collecting
        // callback from updateMessageToRemote. On success it removes the sync item keyed by the
        // message id.
        when (val result = remoteInboxDataSource.updateMessageStatus(id, status)) {
            is Response.Success -> {
                syncDataSource.deleteItem(id.toString())
                onResult(Response.Success("Message updated"))
            }

            is Response.Error -> onResult(result)
        }
    }

    private fun saveUpdatedMessageStatusInCache(
        id: Long, status: String
    ): Response<String> {
        return cacheInboxDataSource.updateMessageStatus(id, status)
    }

    override fun messageMustBeShown(id: Long, onResult: (Response<Unit>) -> Unit) {
        // Marks the message locally, then mirrors the mark into the cache. The caller gets the
        // cache result.
        when (val result = localInboxDataSource.messageMustBeShown(id)) {
            is Response.Success -> onResult(saveMessageMustBeShownInCache(id))
            is Response.Error -> onResult(result)
        }
    }

    private fun saveMessageMustBeShownInCache(id: Long): Response<Unit> {
        return cacheInboxDataSource.messageMustBeShown(id)
    }

    override fun getChannels(
        shouldRefresh: Boolean,
        onResult: (Response<List<HermesChannel>>) -> Unit
    ) {
        // Channels have no cache layer. A refresh goes straight to the remote source, and
        // otherwise local is tried first.
        if (shouldRefresh) {
            getChannelsFromRemote(onResult)
        } else {
            getChannelsFromLocal(onResult)
        }
    }

    private fun getChannelsFromLocal(onResult: (Response<List<HermesChannel>>) -> Unit) {
        when (val result = localInboxDataSource.getChannels()) {
            is Response.Success -> {
                // As with messages, the caller may receive local channels and then a second remote
                // result if the CHANNELS module is due for an update.
                onResult(result)
                updateChannelsIfNewSession(onResult)
            }
            is Response.Error -> getChannelsFromRemote(onResult)
        }
    }

    private fun updateChannelsIfNewSession(onResult: (Response<List<HermesChannel>>) -> Unit = { }) {
        if (sessionDataSource.shouldBeUpdated(Module.CHANNELS))
            getChannelsFromRemote(onResult)
    }

    private fun getChannelsFromRemote(onResult: (Response<List<HermesChannel>>) -> Unit) {
        when (val result = remoteInboxDataSource.getChannels()) {
            is Response.Success -> onResult(saveChannelsToLocal(result.data))
            is Response.Error -> onResult(result)
        }
    }

    private fun saveChannelsToLocal(channels: List<HermesChannel>): Response<List<HermesChannel>> {
        return localInboxDataSource.saveChannels(channels)
    }

    override fun getChannelMessages(
        shouldRefresh: Boolean, channelId: String, onResult: (Response<List<HermesChannelMessage>>) -> Unit
    ) {
        // Same local-first and remote-fallback flow as getChannels, scoped to one channelId and
        // gated by the CHANNEL_MESSAGES module.
        if (shouldRefresh) {
            getChannelMessagesFromRemote(channelId, onResult)
        } else {
            getChannelMessagesFromLocal(channelId, onResult)
        }
    }

    private fun getChannelMessagesFromLocal(
        channelId: String, onResult: (Response<List<HermesChannelMessage>>) -> Unit
    ) {
        when (val result = localInboxDataSource.getChannelMessages(channelId)) {
            is Response.Success -> {
                onResult(result)
                updateChannelMessagesIfNewSession(channelId, onResult)
            }

            is Response.Error -> getChannelMessagesFromRemote(channelId, onResult)
        }
    }

    private fun updateChannelMessagesIfNewSession(channelId: String, onResult: (Response<List<HermesChannelMessage>>) -> Unit = { }) {
        if (sessionDataSource.shouldBeUpdated(Module.CHANNEL_MESSAGES))
            getChannelMessagesFromRemote(channelId, onResult)
    }

    private fun getChannelMessagesFromRemote(
        channelId: String, onResult: (Response<List<HermesChannelMessage>>) -> Unit
    ) {
        when (val result = remoteInboxDataSource.getChannelMessages(channelId)) {
            is Response.Success -> {
                // Remote channel messages are stored under the requested channelId. The caller
                // gets the local save result.
                onResult(saveChannelMessagesToLocal(channelId, result.data))
            }

            is Response.Error -> onResult(result)
        }
    }

    private fun saveChannelMessagesToLocal(
        channelId: String, messages: List<HermesChannelMessage>
    ): Response<List<HermesChannelMessage>> {
        return localInboxDataSource.saveChannelMessages(channelId, messages)
    }

    override fun sendChannelMessage(
        message: HermesChannelMessage, onResult: (Response<HermesChannelMessage>) -> Unit
    ) {
        // On remote success the message returned by the server is stored. On failure the original
        // message is stored locally instead, so the caller still sees a success whenever the local
        // save works.
        when (val result = remoteInboxDataSource.sendChannelMessage(message)) {
            is Response.Success -> onResult(saveChannelMessageToLocal(message.channelId, result.data))
            is Response.Error -> {
                onResult(saveChannelMessageToLocal(message.channelId, message))
                // The sync key is the text of the message date's time value.
                // createChannelMessagesToRemote deletes by the same expression, so both places
                // must build the key identically.
                syncDataSource.saveSyncItem(SyncItem(itemId = message.date?.time.toString(), tableName = "channelMessages", action = CREATE))
            }
        }
    }

    private fun saveChannelMessageToLocal(
        channelId: String, message: HermesChannelMessage
    ): Response<HermesChannelMessage> {
        return localInboxDataSource.saveChannelMessage(channelId, message)
    }

    override fun setChannelMessageAsRead(
        messageId: Long,
        onResult: (Response<HermesChannelMessage>) -> Unit
    ) {
        // The read mark is sent only to the remote source. The returned message is saved locally
        // under its own channelId, and nothing is queued when the remote call fails.
        when (val result = remoteInboxDataSource.setChannelMessageAsRead(messageId)) {
            is Response.Success -> onResult(localInboxDataSource.saveChannelMessage(result.data.channelId, result.data))
            is Response.Error -> onResult(result)
        }
    }

    override fun getChannelDetail(channelId: String, onResult: (Response<HermesChannel>) -> Unit) {
        onResult(localInboxDataSource.getChannelDetail(channelId))
    }

    override fun createChannel(
        name: String,
        contentOwnerId: Long,
        onResult: (Response<HermesChannel>) -> Unit
    ) {
        // When the remote source refuses or cannot be reached, the channel is created locally and
        // queued for later creation.
        when (val result = remoteInboxDataSource.createChannel(name, contentOwnerId)) {
            is Response.Success -> onResult(localInboxDataSource.saveChannel(result.data))
            is Response.Error -> createChannelToLocal(name, contentOwnerId, onResult)
        }
    }

    private fun createChannelToLocal(name: String, contentOwnerId: Long,
                                     onResult: (Response<HermesChannel>) -> Unit) {
        when (val result = localInboxDataSource.createChannel(name, contentOwnerId)) {
            is Response.Success -> {
                // The sync item is keyed by the locally assigned id. createChannelToRemote later
                // uses that id to remove both the queue entry and the local channel.
                syncDataSource.saveSyncItem(SyncItem(itemId = result.data.id, tableName = "channels", action = CREATE))
                onResult(result)
            }
            is Response.Error -> onResult(result)
        }
    }

    override fun synchronizeChannels(onResult: (Response<List<HermesChannel>>) -> Unit) {
        // A load error is treated as there being nothing to sync, and is reported with a fixed
        // message.
        val resultFromLoadUnsyncItems = syncDataSource.loadUnsyncItems(HermesChannel::class.java)

        when(resultFromLoadUnsyncItems) {

            is Response.Success -> synchronizeChannelsToRemote(resultFromLoadUnsyncItems.data, onResult)

            is Response.Error -> onResult(Response.Error("No syncing needed"))
        }
    }

    private fun synchronizeChannelsToRemote(syncActions: List<SyncAction<HermesChannel>>,
                                   onResult: (Response<List<HermesChannel>>) -> Unit) {
        // Only Create actions are replayed, and other action kinds are skipped.
        // createChannelsToRemote runs once per Create action, so the callback fires once per such
        // action.
        syncActions.forEach {
            when (it) {
                is SyncAction.Create-> createChannelsToRemote(it.items, onResult)
                else -> {}
            }
        }
    }

    private fun createChannelsToRemote(outdatedChannels: List<HermesChannel>,
                                     onResult: (Response<List<HermesChannel>>) -> Unit) {

        val updatedChannelsList = mutableListOf<HermesChannel>()
        // Every queued channel is tried, even after a failure. Only channels created remotely are
        // reported. For example, with three queued channels of which one fails, the result is a
        // Success holding two. With none succeeding, or an empty list, the result is an error.
        outdatedChannels.forEach { channel ->
            if (createChannelToRemote(channel))
                updatedChannelsList.add(channel)
        }

        if (updatedChannelsList.isEmpty())
            onResult(Response.Error("Unable to save item to DataSource"))
        else
            onResult(Response.Success(updatedChannelsList))
    }

    private fun createChannelToRemote(channel: HermesChannel): Boolean {

        // A missing name or owner id is replaced with an empty string or zero before the remote
        // call.
        val resultFromRemoteInboxDataSource =
            remoteInboxDataSource.createChannel(channel.name ?: "", channel.contentOwnerId ?: 0)

        when(resultFromRemoteInboxDataSource) {
            is Response.Success -> {
                // On success the local placeholder is swapped for the server's channel. Its queue
                // entry and local row are deleted, the remote channel is saved, and then the
                // channel messages are moved from the local id to the server id so they stay
                // attached.
                syncDataSource.deleteItem(channel.id)
                localInboxDataSource.deleteChannel(channel.id)
                localInboxDataSource.saveChannel(resultFromRemoteInboxDataSource.data)
                localInboxDataSource.updateChannelMessageIds(channel.id, resultFromRemoteInboxDataSource.data.id)
                return true
            }
            else -> {}
        }

        return false
    }

    override fun synchronizeChannelMessages(onResult: (Response<List<HermesChannelMessage>>) -> Unit) {
        val resultFromLoadUnsyncItems = syncDataSource.loadUnsyncItems(HermesChannelMessage::class.java)

        when(resultFromLoadUnsyncItems) {

            is Response.Success -> synchronizeChannelMessagesToRemote(resultFromLoadUnsyncItems.data, onResult)

            is Response.Error -> onResult(Response.Error("No syncing needed"))
        }
    }

    private fun synchronizeChannelMessagesToRemote(syncActions: List<SyncAction<HermesChannelMessage>>,
                                   onResult: (Response<List<HermesChannelMessage>>) -> Unit) {
        syncActions.forEach {
            when (it) {
                is SyncAction.Create-> createChannelMessagesToRemote(it.items, onResult)
                else -> {}
            }
        }
    }

    private fun createChannelMessagesToRemote(outdatedChannelMessages: List<HermesChannelMessage>,
                                     onResult: (Response<List<HermesChannelMessage>>) -> Unit) {

        val updatedChannelMessagesList = mutableListOf<HermesChannelMessage>()
        // A message counts as synced only when both the remote send and the local save succeed.
        // Only then is its sync item deleted, so any failure leaves it queued for the next run.
        outdatedChannelMessages.forEach { channelMessage ->
            val remoteResult = remoteInboxDataSource.sendChannelMessage(channelMessage)
            if (remoteResult is Response.Success) {
                val localResult = saveChannelMessageToLocal(channelMessage.channelId, remoteResult.data)
                if (localResult is Response.Success) {
                    // Collects the locally saved copy of the server's message, not the queued
                    // original.
                    updatedChannelMessagesList.add(localResult.data)
                    syncDataSource.deleteItem(channelMessage.date?.time.toString())
                }
            }
        }

        if (updatedChannelMessagesList.isEmpty())
            onResult(Response.Error("Unable to save item to DataSource"))
        else
            onResult(Response.Success(updatedChannelMessagesList))
    }

    override fun synchronizeMessages(onResult: (Response<List<String>>) -> Unit) {
        val resultFromLoadUnsyncItems = syncDataSource.loadUnsyncItems(HermesMessage::class.java)

        when(resultFromLoadUnsyncItems) {

            is Response.Success -> synchronizeMessagesToRemote(resultFromLoadUnsyncItems.data, onResult)

            is Response.Error -> onResult(Response.Error("No syncing needed"))
        }
    }

    private fun synchronizeMessagesToRemote(syncActions: List<SyncAction<HermesMessage>>,
                                   onResult: (Response<List<String>>) -> Unit) {
        // Only Update actions are replayed, one updateMessageToRemote call per action, and each
        // call reports to the callback on its own.
        syncActions.forEach {
            when (it) {
                is SyncAction.Update-> updateMessageToRemote(it.items, onResult)
                else -> {}
            }
        }
    }

    private fun updateMessageToRemote(messages: List<HermesMessage>,
                                     onResult: (Response<List<String>>) -> Unit) {

        val results = mutableListOf<String>()
        // updatedMessageStatusToRemote invokes its callback synchronously. The results list is
        // therefore complete before the empty check below runs.
        messages.forEach { message ->
            updatedMessageStatusToRemote(message.id, parseStatus(message.status)) { response ->
                if (response is Response.Success) {
                    results.add("Message ${message.id} updated to ${message.status} status")
                    // Removes the same id-keyed sync item as the success branch of
                    // updatedMessageStatusToRemote does.
                    syncDataSource.deleteItem(message.id.toString())
                }
            }
        }

        if (results.isEmpty())
            onResult(Response.Error("Unable to save item to DataSource"))
        else
            onResult(Response.Success(results))
    }

    private fun parseStatus(status: String?): String {
        // Upper-casing with Locale.ROOT makes the match independent of case and device language,
        // so "abierto" maps to "A". A null or unrecognised status maps to an empty string.
        return when(status?.toUpperCase(Locale.ROOT)) {
            "ENVIADO" -> "E"
            "ABIERTO" -> "A"
            "RECIBIDO" -> "R"
            else -> ""
        }
    }
}
