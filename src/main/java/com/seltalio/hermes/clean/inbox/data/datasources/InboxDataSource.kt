/*
 * Declares the operations an inbox data source may offer, covering messages, channels and channel
 * messages. Every method has a default body, so an implementation overrides only what it supports.
 * Calls it does not override return Response.Error carrying one of the companion's message
 * constants, except clearCache, which does nothing. Callers therefore check each Response rather
 * than expecting an exception. The constants are also imported by implementations, so they report
 * the same texts as these defaults.
 */
package com.seltalio.hermes.clean.inbox.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannel
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannelMessage
import com.seltalio.hermes.clean.inbox.domain.model.HermesMessage

interface InboxDataSource {

    /**
     * Reads report a loading error, saves a saving error and in-place changes an updating error,
     * matching the constants used in CachedInboxDataSource.
     */
    fun getMessages() : Response<List<HermesMessage>> = Response.Error(ERROR_LOADING_MESSAGES)
    fun getMessagesByMonth() : Response<MutableMap<String, MutableList<HermesMessage>>> = Response.Error(ERROR_LOADING_MESSAGES)
    fun saveMessage(message: HermesMessage) : Response<HermesMessage> = Response.Error(ERROR_SAVING_MESSAGES)
    fun saveMessages(messages: List<HermesMessage>): Response<List<HermesMessage>> = Response.Error(ERROR_SAVING_MESSAGES)
    fun updateMessageStatus(id: Long, newStatus: String): Response<String> = Response.Error(ERROR_UPDATING_MESSAGES)
    fun setMessageAsDeleted(id: Long, isDeleted: Boolean): Response<Boolean> = Response.Error(ERROR_UPDATING_MESSAGES)
    fun getMessage(id: Long): Response<HermesMessage> = Response.Error(ERROR_LOADING_MESSAGES)
    fun getMessage(uuid: String): Response<HermesMessage> = Response.Error(ERROR_LOADING_MESSAGES)
    fun messageMustBeShown(id: Long): Response<Unit> = Response.Error(ERROR_UPDATING_MESSAGES)
    /**
     * Default is a no-op, so calling it on a source without a cache is harmless.
     */
    fun clearCache(){}

    //region CHANNELS
    fun getChannels(): Response<List<HermesChannel>> = Response.Error(ERROR_LOADING_CHANNELS)
    /**
     * Shares ERROR_SAVING_CHANNELS with saveChannel below.
     */
    fun saveChannels(channels: List<HermesChannel>): Response<List<HermesChannel>> = Response.Error(ERROR_SAVING_CHANNELS)
    fun getChannelDetail(channelId: String): Response<HermesChannel> = Response.Error(ERROR_LOADING_CHANNELS)
    /**
     * contentOwnerId is passed through untouched by the default, which fails with
     * ERROR_CREATING_CHANNEL.
     */
    fun createChannel(name: String, contentOwnerId: Long): Response<HermesChannel> = Response.Error(ERROR_CREATING_CHANNEL)
    fun saveChannel(channel: HermesChannel): Response<HermesChannel> = Response.Error(ERROR_SAVING_CHANNELS)
    fun deleteChannel(channelId: String): Response<Unit> = Response.Error(ERROR_DELETING_CHANNEL)
    //endregion

    //region CHANNEL MESSAGES
    fun getChannelMessages(channelId: String): Response<List<HermesChannelMessage>> = Response.Error(ERROR_LOADING_CHANNEL_MESSAGES)
    /**
     * Uses its own sending constant rather than the saving one used by the two save methods below.
     */
    fun sendChannelMessage(message: HermesChannelMessage): Response<HermesChannelMessage> = Response.Error(ERROR_SENDING_CHANNEL_MESSAGE)
    fun saveChannelMessages(channelId: String, messages: List<HermesChannelMessage>): Response<List<HermesChannelMessage>> = Response.Error(ERROR_SAVING_CHANNEL_MESSAGES)
    fun saveChannelMessage(channelId: String, message: HermesChannelMessage): Response<HermesChannelMessage> = Response.Error(ERROR_SAVING_CHANNEL_MESSAGES)
    fun setChannelMessageAsRead(messageId: Long): Response<HermesChannelMessage> = Response.Error(ERROR_UPDATING_CHANNEL_MESSAGE)
    /**
     * Shares ERROR_UPDATING_CHANNEL_MESSAGE with setChannelMessageAsRead.
     */
    fun updateChannelMessageIds(outdatedChannelId: String, updatedChannelId: String): Response<Unit> = Response.Error(ERROR_UPDATING_CHANNEL_MESSAGE)
    //endregion



    companion object {
        // Compile-time string constants; they are the only payload the defaults put into
        // Response.Error.
        const val ERROR_CREATING_CHANNEL = "Unable to create HermesChannel to DataSource"
        const val ERROR_DELETING_CHANNEL = "Unable to delete HermesChannels from Datasource"
        const val ERROR_LOADING_CHANNELS = "Unable to load HermesChannel from DataSource"
        const val ERROR_LOADING_CHANNEL_MESSAGES = "Unable to load HermesChannelMessage from DataSource"
        const val ERROR_LOADING_MESSAGES = "Unable to load HermesMessage from DataSource"
        // The default for both saveChannels and saveChannel.
        const val ERROR_SAVING_CHANNELS = "Unable to save HermesChannels to WebService"
        const val ERROR_SAVING_CHANNEL_MESSAGES = "Unable to save HermesChannelMessages to DataSource"
        const val ERROR_SAVING_MESSAGES = "Unable to save HermesMessage from DataSource"
        const val ERROR_SENDING_CHANNEL_MESSAGE = "Unable to send HermesChannelMessage to WebService"
        const val ERROR_UPDATING_CHANNEL_MESSAGE = "Unable to update HermesChannelMessage to DataSource"
        // Returned by the three message update defaults and by CachedInboxDataSource when an id is
        // not cached.
        const val ERROR_UPDATING_MESSAGES = "Unable to update HermesMessage from DataSource"
    }
}
