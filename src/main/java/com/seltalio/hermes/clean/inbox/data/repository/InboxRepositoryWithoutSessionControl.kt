/*
 * Keeps inbox messages and channels in step across a cache, a local store and a remote source, and
 * records offline changes in a sync source so they can be replayed later. Message reads try the
 * cache, then local, then remote. Channel reads skip the cache and try local, then remote. Remote
 * results are written to local and then to the cache, so the next read is served nearer the
 * caller. Writes go to local first, then the cache, then remote, and SyncItems keyed by id or date
 * stay queued until remote accepts them. Every data source call returns a Response directly, so
 * each callback runs inline before the public method returns.
 */
package com.seltalio.hermes.clean.inbox.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.inbox.data.datasources.InboxDataSource
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannel
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannelMessage
import com.seltalio.hermes.clean.inbox.domain.model.HermesMessage
import com.seltalio.hermes.clean.synchro.data.datasources.SyncDataSource
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction
import com.seltalio.hermes.clean.synchro.domain.model.SyncItem

import java.util.Locale

/**
 * Holds three InboxDataSource roles with the same interface: the cache is fastest but may be
 * empty, local is persistent, and remote is authoritative. syncDataSource holds the queue of
 * pending changes that the synchronize methods drain.
 */
class InboxRepositoryWithoutSessionControl(
    private val syncDataSource: SyncDataSource,
    private val cacheInboxDataSource: InboxDataSource,
    private val remoteInboxDataSource: InboxDataSource,
    private val localInboxDataSource: InboxDataSource
) : InboxRepository {

    // region Messages

    override fun getMessages(
        shouldRefresh: Boolean,
        onResult: (Response<List<HermesMessage>>) -> Unit
    ) {
        // A refresh empties the cache first, so the remote result is written into an empty cache
        // and getMessagesByMonth groups only the fresh list.
        when {
            shouldRefresh -> {
                cacheInboxDataSource.clearCache()
                getMessagesFromRemote(onResult)
            }
            else -> {
                // The caller gets the cached or fallback answer first. The following remote fetch
                // has a no-op callback, so it only refreshes local and the cache for the next
                // call. When the fallback chain already reached remote, the remote source is
                // queried a second time.
                getMessagesFromCache(onResult)
                getMessagesFromRemote()
            }
        }
    }

    /**
     * First step of the cache → local → remote chain. Each step passes the same callback on, so
     * exactly one of them answers.
     */
    private fun getMessagesFromCache(onResult: (Response<List<HermesMessage>>) -> Unit = {}) {
        //1: Get messages from cached source
        when (val response = cacheInboxDataSource.getMessages()) {
            is Response.Success -> onResult(response)
            is Response.Error -> getMessagesFromLocal(onResult)
        }
    }

    /**
     * A local hit is copied into the cache, and the caller receives the cache's save response
     * rather than the raw local list.
     */
    private fun getMessagesFromLocal(onResult: (Response<List<HermesMessage>>) -> Unit = {}) {
        when (val response = localInboxDataSource.getMessages()) {
            is Response.Success -> onResult(saveMessagesToCache(response.data))
            is Response.Error -> getMessagesFromRemote(onResult)
        }
    }

    /**
     * Success goes through saveMessagesToLocal, so local and cache are both filled. The callback
     * receives the cache's save response, or local's error if persisting failed.
     */
    private fun getMessagesFromRemote(onResult: (Response<List<HermesMessage>>) -> Unit = {}) {
        //3: Get messages from remote source
        when (val response = remoteInboxDataSource.getMessages()) {
            is Response.Success -> onResult(saveMessagesToLocal(response.data))
            is Response.Error -> onResult(response)
        }
    }

    override fun getMessagesByMonth(
        shouldRefresh: Boolean,
        onResult: (Response<Map<String, List<HermesMessage>>>) -> Unit
    ) {
        // getMessages is used only to fill the cache, and its list is discarded. The grouping
        // comes from the cache. The error is rewrapped because its generic type differs from this
        // callback's.
        getMessages(shouldRefresh) { response ->
            when (response) {
                is Response.Success -> onResult(cacheInboxDataSource.getMessagesByMonth())
                is Response.Error -> onResult(Response.Error(response.error))
            }
        }
    }

    /**
     * The numeric-id lookup stops at local: a miss in both cache and local is reported without
     * querying remote, unlike the String overload below.
     */
    override fun getMessageDetail(id: Long, onResult: (Response<HermesMessage>) -> Unit) {
        //2: Get message from cached source
        when (val response = cacheInboxDataSource.getMessage(id)) {
            is Response.Success -> onResult(response)
            is Response.Error -> getMessageDetailFromLocal(id, onResult)
        }
    }

    private fun getMessageDetailFromLocal(
        id: Long,
        onResult: (Response<HermesMessage>) -> Unit = {}
    ) {
        //3: Get message from local source
        when (val response = localInboxDataSource.getMessage(id)) {
            is Response.Success -> onResult(saveMessageDetailToCache(response.data))
            is Response.Error -> onResult(response)
        }
    }

    private fun saveMessageDetailToCache(message: HermesMessage): Response<HermesMessage> {
        //4: Save message to cache
        return cacheInboxDataSource.saveMessage(message)
    }

    /**
     * The String overload falls back all the way to remote through loadMessageDetailFromLocal.
     */
    override fun getMessageDetail(id: String, onResult: (Response<HermesMessage>) -> Unit) {
        //2: Get message from cached source
        when (val response = cacheInboxDataSource.getMessage(id)) {
            is Response.Success -> onResult(response)
            is Response.Error -> loadMessageDetailFromLocal(id, onResult)
        }
    }

    private fun loadMessageDetailFromLocal(
        uuid: String,
        onResult: (Response<HermesMessage>) -> Unit = {}
    ) {
        //3: Get message from local source
        when (val response = localInboxDataSource.getMessage(uuid)) {
            is Response.Success -> onResult(saveMessageDetailToCache(response.data))
            is Response.Error -> loadMessageDetailFromRemote(uuid, onResult)
        }
    }

    private fun loadMessageDetailFromRemote(
        uuid: String,
        onResult: (Response<HermesMessage>) -> Unit = {}
    ) {

        // getMessagesFromRemote has already stored the list, so the lookup in local storage
        // can find the message.
        return getMessagesFromRemote { response ->
            when (response) {
                is Response.Success -> {
                    // save messages in local database
                    saveMessagesToLocal(response.data)

                    // The answer comes from a local lookup by uuid. If the refreshed remote list
                    // does not contain that uuid, the caller gets the local source's error.
                    onResult(localInboxDataSource.getMessage(uuid))
                }
                is Response.Error -> onResult(Response.Error(response.error))
            }
        }
    }

    /**
     * Local and cache are chained: the cache stores whatever local returned, and a local failure
     * skips the cache and is returned as is.
     */
    private fun saveMessagesToLocal(messages: List<HermesMessage>): Response<List<HermesMessage>> {
        //4: Save list of messages to local source to be persistent
        return when (val response = localInboxDataSource.saveMessages(messages)) {
            is Response.Success -> saveMessagesToCache(response.data)
            is Response.Error -> response
        }
    }

    private fun saveMessagesToCache(messages: List<HermesMessage>): Response<List<HermesMessage>> {
        //5: Save list of messages to cached source
        return cacheInboxDataSource.saveMessages(messages)
    }

    /**
     * Local is the gate. Only after it succeeds is the cache updated and its result reported.
     * Status "A" is then pushed through updateMessageStatus whatever isDeleted is, and that
     * outcome is not passed to this callback. parseStatus maps "ABIERTO" to the same code.
     */
    override fun setMessageAsDeleted(
        id: Long,
        isDeleted: Boolean,
        onResult: (Response<Boolean>) -> Unit
    ) {
        //1: Set message to deleted status in local source
        when (val response = localInboxDataSource.setMessageAsDeleted(id, isDeleted)) {
            is Response.Success -> {
                //2: Set message to deleted status in cache source
                onResult(setMessageAsDeletedInCache(id, isDeleted))
                //3: Update message status in remote source
                updateMessageStatus(id, "A")
            }
            is Response.Error -> onResult(response)
        }
    }

    private fun setMessageAsDeletedInCache(id: Long, isDeleted: Boolean): Response<Boolean> {
        //4: Set message to deleted status in cache source
        return cacheInboxDataSource.setMessageAsDeleted(id, isDeleted)
    }

    /**
     * The cache receives the status that local returned in response.data, not the raw argument.
     * The sync item is saved before the remote call, so it remains queued if remote fails.
     * synchronizeMessages later replays it.
     */
    override fun updateMessageStatus(
        id: Long,
        status: String,
        onResult: (Response<String>) -> Unit
    ) {
        //1: Update message status in local source
        when (val response = localInboxDataSource.updateMessageStatus(id, status)) {
            is Response.Success -> {
                //2: Update message status in cache source
                onResult(saveUpdatedMessageStatusInCache(id, response.data))

                //3: create sync item to keep track of messages with
                // not updated status in remote source
                syncDataSource.saveSyncItem(
                    SyncItem(
                        tableName = "inbox",
                        itemId = "$id",
                        action = SyncAction.Action.UPDATE
                    )
                )
                //4: Update message status in remote source
                updatedMessageStatusToRemote(id, status)
            }
            is Response.Error -> onResult(response)
        }
    }

    /**
     * On success the sync item is deleted under "$id", the same key updateMessageStatus wrote. The
     * default no-op callback lets updateMessageStatus fire and forget this call.
     */
    private fun updatedMessageStatusToRemote(
        id: Long,
        status: String,
        onResult: (Response<String>) -> Unit = {}
    ) {
        //4: Update message status in remote source
        when (val response = remoteInboxDataSource.updateMessageStatus(id, status)) {
            is Response.Success -> {
                //5. If success, delete item from sync collection
                syncDataSource.deleteItem("$id")
                // The fixed text replaces whatever data remote returned.
                onResult(Response.Success("Message updated"))
            }
            is Response.Error -> onResult(response)
        }
    }

    private fun saveUpdatedMessageStatusInCache(id: Long, status: String): Response<String> {
        //4: Update message status in cache source
        return cacheInboxDataSource.updateMessageStatus(id, status)
    }

    /**
     * The cache is touched only after local succeeds, and the caller receives the cache's result.
     * No remote call or sync item is made here.
     */
    override fun messageMustBeShown(id: Long, onResult: (Response<Unit>) -> Unit) {

        when (val response = localInboxDataSource.messageMustBeShown(id)) {
            is Response.Success -> onResult(saveMessageMustBeShownInCache(id))
            is Response.Error -> onResult(response)
        }
    }

    private fun saveMessageMustBeShownInCache(id: Long): Response<Unit> {
        return cacheInboxDataSource.messageMustBeShown(id)
    }

    // endregion

    // region Channels

    override fun getChannels(
        shouldRefresh: Boolean,
        onResult: (Response<List<HermesChannel>>) -> Unit
    ) {
        // Channels have no cache layer, so a refresh goes straight to remote and nothing needs
        // clearing.
        when {
            shouldRefresh -> getChannelsFromRemote(onResult)
            else -> {
                // The caller gets the local list, or the remote fallback. The remote call that
                // follows has no callback and only refreshes local storage.
                getChannelsFromLocal(onResult)
                getChannelsFromRemote()
            }
        }
    }

    /**
     * A local error hands the same callback to remote, so the caller still gets exactly one
     * answer.
     */
    private fun getChannelsFromLocal(onResult: (Response<List<HermesChannel>>) -> Unit) {
        //1: Get channels from local source
        when (val response = localInboxDataSource.getChannels()) {
            is Response.Success -> onResult(response)
            is Response.Error -> getChannelsFromRemote(onResult)
        }
    }

    /**
     * Remote data is persisted before it is reported. The caller receives local's save response,
     * so a save failure surfaces even after a good fetch.
     */
    private fun getChannelsFromRemote(onResult: (Response<List<HermesChannel>>) -> Unit = {}) {
        //2: Get channels from remote source
        when (val response = remoteInboxDataSource.getChannels()) {
            is Response.Success -> onResult(saveChannelsToLocal(response.data))
            is Response.Error -> onResult(response)
        }
    }

    private fun saveChannelsToLocal(channels: List<HermesChannel>): Response<List<HermesChannel>> {
        //3: Save list of channels to local source
        return localInboxDataSource.saveChannels(channels)
    }

    override fun getChannelMessages(
        shouldRefresh: Boolean,
        channelId: String,
        onResult: (Response<List<HermesChannelMessage>>) -> Unit
    ) {
        // Same local-then-silent-remote pattern as getChannels, scoped to one channel id.
        when {
            shouldRefresh -> getChannelMessagesFromRemote(channelId, onResult)
            else -> {
                getChannelMessagesFromLocal(channelId, onResult)
                getChannelMessagesFromRemote(channelId)
            }
        }
    }

    private fun getChannelMessagesFromLocal(
        channelId: String,
        onResult: (Response<List<HermesChannelMessage>>) -> Unit
    ) {
        //1: Get channel messages from local source
        when (val response = localInboxDataSource.getChannelMessages(channelId)) {
            is Response.Success -> onResult(response)
            is Response.Error -> getChannelMessagesFromRemote(channelId, onResult)
        }
    }

    private fun getChannelMessagesFromRemote(
        channelId: String,
        onResult: (Response<List<HermesChannelMessage>>) -> Unit = {}
    ) {
        // Saves the fetched list under channelId and reports local's save result in place of the
        // remote list.
        remoteInboxDataSource.getChannelMessages(channelId).let { response ->
            when (response) {
                is Response.Success -> onResult(saveChannelMessagesToLocal(channelId, response.data))
                is Response.Error -> onResult(response)
            }
        }
    }

    private fun saveChannelMessagesToLocal(
        channelId: String,
        messages: List<HermesChannelMessage>
    ): Response<List<HermesChannelMessage>> {
        return localInboxDataSource.saveChannelMessages(channelId, messages)
    }

    override fun sendChannelMessage(
        message: HermesChannelMessage,
        onResult: (Response<HermesChannelMessage>) -> Unit
    ) {
        // On success the server's returned copy is stored, not the outgoing message, so fields
        // filled in by remote are kept locally.
        remoteInboxDataSource.sendChannelMessage(message).let { response ->
            when (response) {
                is Response.Success -> onResult(
                    saveChannelMessageToLocal(
                        message.channelId,
                        response.data
                    )
                )
                is Response.Error -> {
                    // A failed send is saved locally and reported, then queued as a CREATE sync item
                    // for the next synchronization.
                    onResult(saveChannelMessageToLocal(message.channelId, message))
                    // The key is the message date in epoch milliseconds as text. A null date gives
                    // the string "null", and two messages with the same date share a key.
                    // createChannelMessagesToRemote deletes with the same expression, so the keys
                    // match.
                    syncDataSource.saveSyncItem(
                        SyncItem(
                            tableName = "channelMessages",
                            itemId = message.date?.time.toString(),
                            action = SyncAction.Action.CREATE
                        )
                    )
                }
            }
        }
    }

    private fun saveChannelMessageToLocal(
        channelId: String,
        message: HermesChannelMessage
    ): Response<HermesChannelMessage> {
        return localInboxDataSource.saveChannelMessage(channelId, message)
    }

    override fun setChannelMessageAsRead(
        messageId: Long,
        onResult: (Response<HermesChannelMessage>) -> Unit
    ) {
        // The read mark is set only remotely. Local is updated with the server's copy under that
        // copy's channelId. A remote error is reported without a local change or sync item.
        remoteInboxDataSource.setChannelMessageAsRead(messageId).let { response ->
            when (response) {
                is Response.Success -> onResult(
                    localInboxDataSource.saveChannelMessage(
                        response.data.channelId,
                        response.data
                    )
                )
                is Response.Error -> onResult(response)
            }
        }
    }

    override fun getChannelDetail(
        channelId: String,
        onResult: (Response<HermesChannel>) -> Unit
    ) {
        // Answered only from local storage, with no remote fallback.
        onResult(localInboxDataSource.getChannelDetail(channelId))
    }

    override fun createChannel(
        name: String,
        contentOwnerId: Long,
        onResult: (Response<HermesChannel>) -> Unit
    ) {
        // Remote creation is preferred, and its result is saved locally. Any remote error falls
        // back to creating the channel locally and queuing it.
        remoteInboxDataSource.createChannel(name, contentOwnerId).let { response ->
            when (response) {
                is Response.Success -> onResult(localInboxDataSource.saveChannel(response.data))
                is Response.Error -> createChannelToLocal(name, contentOwnerId, onResult)
            }
        }
    }

    private fun createChannelToLocal(
        name: String,
        contentOwnerId: Long,
        onResult: (Response<HermesChannel>) -> Unit
    ) {
        localInboxDataSource.createChannel(name, contentOwnerId).let { response ->
            when (response) {
                is Response.Success -> {
                    // The sync item is keyed by the locally assigned channel id.
                    // createChannelToRemote later deletes this key and replaces the local channel
                    // with the server's.
                    syncDataSource.saveSyncItem(
                        SyncItem(
                            itemId = response.data.id,
                            tableName = "channels",
                            action = SyncAction.Action.CREATE
                        )
                    )
                    onResult(response)
                }
                is Response.Error -> onResult(response)
            }
        }
    }

    /**
     * Any error from loading pending items is reported as "No syncing needed", so a real load
     * failure looks like an empty queue.
     */
    override fun synchronizeChannels(onResult: (Response<List<HermesChannel>>) -> Unit) {
        syncDataSource.loadUnsyncItems(HermesChannel::class.java).let { response ->
            when (response) {
                is Response.Success -> synchronizeChannelsToRemote(response.data, onResult)
                is Response.Error -> onResult(Response.Error("No syncing needed"))
            }
        }
    }

    private fun synchronizeChannelsToRemote(
        syncActions: List<SyncAction<HermesChannel>>,
        onResult: (Response<List<HermesChannel>>) -> Unit
    ) {
        // Only Create actions are replayed. onResult runs once per Create action and never if
        // there is none.
        syncActions.forEach {
            when (it) {
                is SyncAction.Create<HermesChannel> -> createChannelsToRemote(
                    it.items,
                    onResult
                )
                else -> {}
            }
        }
    }

    private fun createChannelsToRemote(
        outdatedChannels: List<HermesChannel>,
        onResult: (Response<List<HermesChannel>>) -> Unit
    ) {
        // Only channels that remote accepted are collected. An empty result, including an empty
        // input list, is reported as an error.
        val savedChannels = mutableListOf<HermesChannel>()
        outdatedChannels.forEach { channel ->
            if (createChannelToRemote(channel)) {
                savedChannels.add(channel)
            }
        }

        when {
            savedChannels.isEmpty() -> {
                onResult(Response.Error("Unable to save item to DataSource"))
            }
            else -> {
                onResult(Response.Success(savedChannels))
            }
        }
    }

    private fun createChannelToRemote(channel: HermesChannel): Boolean {
        // A null name is sent as "" and a null owner as 0L, because createChannel takes non-null
        // values.
        remoteInboxDataSource.createChannel(
            channel.name ?: "",
            channel.contentOwnerId ?: 0L
        ).let { response ->
            when (response) {
                is Response.Success -> {
                    // Order matters: the queued item is dropped, and the temporary local channel
                    // is replaced by the server copy. Its messages are then re-pointed, for
                    // example from local id "L1" to the server id "99", so they stay attached to
                    // the channel.
                    syncDataSource.deleteItem(channel.id)
                    localInboxDataSource.deleteChannel(channel.id)
                    localInboxDataSource.saveChannel(response.data)
                    localInboxDataSource.updateChannelMessageIds(channel.id, response.data.id)
                    return true
                }
                else -> {
                    return false
                }
            }
        }
    }

    /**
     * Same queue-loading pattern as synchronizeChannels, for channel messages.
     */
    override fun synchronizeChannelMessages(onResult: (Response<List<HermesChannelMessage>>) -> Unit) {
        syncDataSource.loadUnsyncItems(HermesChannelMessage::class.java).let { response ->
            when (response) {
                is Response.Success -> synchronizeChannelMessagesToRemote(response.data, onResult)
                is Response.Error -> onResult(Response.Error("No syncing needed"))
            }
        }
    }

    private fun synchronizeChannelMessagesToRemote(
        syncActions: List<SyncAction<HermesChannelMessage>>,
        onResult: (Response<List<HermesChannelMessage>>) -> Unit
    ) {
        // Only Create actions are replayed, with one callback per action.
        syncActions.forEach {
            when (it) {
                is SyncAction.Create<HermesChannelMessage> -> createChannelMessagesToRemote(
                    it.items,
                    onResult
                )
                else -> {}
            }
        }
    }

    private fun createChannelMessagesToRemote(
        messages: List<HermesChannelMessage>,
        onResult: (Response<List<HermesChannelMessage>>) -> Unit
    ) {
        val savedMessages = mutableListOf<HermesChannelMessage>()

        // Only messages the remote source accepted are counted, and a failed send stays queued.
        messages.forEach { message ->
            val remote = remoteInboxDataSource.sendChannelMessage(message)
            if (remote is Response.Success) {
                // The server copy is saved locally. The sync key is rebuilt from the original
                // message's date, so it matches the key written by sendChannelMessage. If the
                // local save fails, the item stays queued and the message is sent again on the
                // next sync.
                val response = saveChannelMessageToLocal(message.channelId, remote.data)
                if (response is Response.Success) {
                    savedMessages.add(response.data)
                    syncDataSource.deleteItem((message.date?.time.toString()))
                }
            }
        }

        when {
            savedMessages.isEmpty() -> {
                onResult(Response.Error("Unable to save item to DataSource"))
            }
            else -> {
                onResult(Response.Success(savedMessages))
            }
        }
    }
    // endregion

    // region Sync

    override fun synchronizeMessages(onResult: (Response<List<String>>) -> Unit) {

        // Loads pending HermesMessage items. These are queued by updateMessageStatus as UPDATE
        // actions.
        syncDataSource.loadUnsyncItems(HermesMessage::class.java).let { response ->
            when (response) {
                is Response.Success -> synchronizeMessagesToRemote(response.data, onResult)
                is Response.Error -> onResult(Response.Error("No syncing needed"))
            }
        }
    }

    private fun synchronizeMessagesToRemote(
        syncActions: List<SyncAction<HermesMessage>>,
        onResult: (Response<List<String>>) -> Unit
    ) {

        // Only Update actions are replayed, and onResult runs once per Update action.
        syncActions.forEach {
            when (it) {
                is SyncAction.Update<HermesMessage> -> updateMessageToRemote(
                    it.items, onResult
                )
                else -> {}
            }
        }
    }

    private fun updateMessageToRemote(
        messages: List<HermesMessage>,
        onResult: (Response<List<String>>) -> Unit
    ) {

        val updatedMessages = mutableListOf<String>()

        // updatedMessageStatusToRemote calls this lambda synchronously, so updatedMessages is
        // complete before the emptiness check below. The stored status name is converted to its
        // code before sending.
        messages.forEach { message ->
            updatedMessageStatusToRemote(message.id, parseStatus(message.status)) { response ->
                if (response is Response.Success) {

                    // The text uses the stored status as it is, for example "Abierto", while
                    // remote received the parsed code "A".
                    updatedMessages.add("Message ${message.id} updated to ${message.status} status")
                    // updatedMessageStatusToRemote already deleted this key on success, so the
                    // same item is deleted twice.
                    syncDataSource.deleteItem((message.id.toString()))
                }
            }
        }

        when {
            updatedMessages.isEmpty() -> {
                onResult(Response.Error("Unable to save item to DataSource"))
            }
            else -> {
                onResult(Response.Success(updatedMessages))
            }
        }
    }

    /**
     * Locale.ROOT keeps the uppercasing independent of the device language. For example, "abierto"
     * becomes "ABIERTO" and then "A".
     */
    private fun parseStatus(status: String?): String {
        when (status?.toUpperCase(Locale.ROOT)) {
            "ENVIADO" -> return "E"
            "ABIERTO" -> return "A"
            "RECIBIDO" -> return "R"
        }

        // A null or unrecognized status yields an empty code, which is still sent to remote.
        return ""
    }
    // endregion
}
