/*
 * Contract for loading and changing inbox messages and chat channels, with results handed back
 * through Response callbacks rather than return values. Most methods default onResult to a no-op
 * so callers can ignore the outcome; synchronizeMessages, createChannel, getChannelMessages,
 * setChannelMessageAsRead and getChannelDetail must be given one.
 */
package com.seltalio.hermes.clean.inbox.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannel
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannelMessage
import com.seltalio.hermes.clean.inbox.domain.model.HermesMessage

interface InboxRepository {

        fun getMessages(shouldRefresh: Boolean, onResult: (Response<List<HermesMessage>>) -> Unit = {})

        fun getMessagesByMonth(shouldRefresh: Boolean, onResult: (Response<Map<String, List<HermesMessage>>>) -> Unit = {})

        /**
         * Overloaded on the id's type, so a Long and a String id are separate lookups.
         */
        fun getMessageDetail(id: Long, onResult: (Response<HermesMessage>) -> Unit = {})

        fun getMessageDetail(id: String, onResult: (Response<HermesMessage>) -> Unit = {})

        fun synchronizeMessages(onResult: (Response<List<String>>) -> Unit)

        fun messageMustBeShown(id: Long, onResult: (Response<Unit>) -> Unit = {})

        /**
         * isDeleted works both ways, so the same call deletes or restores a message, and the
         * callback gets a Boolean.
         */
        fun setMessageAsDeleted(id: Long, isDeleted: Boolean, onResult: (Response<Boolean>) -> Unit = {})

        fun updateMessageStatus(id: Long, status: String, onResult: (Response<String>) -> Unit = {})

    fun getChannels(shouldRefresh: Boolean, onResult: (Response<List<HermesChannel>>) -> Unit = {})

    fun synchronizeChannels(onResult: (Response<List<HermesChannel>>) -> Unit = {})

    /**
     * Takes contentOwnerId beside the name and answers with a whole HermesChannel.
     */
    fun createChannel(name: String, contentOwnerId: Long, onResult: (Response<HermesChannel>) -> Unit)

    fun getChannelMessages(shouldRefresh: Boolean, channelId: String, onResult: (Response<List<HermesChannelMessage>>) -> Unit)

    fun setChannelMessageAsRead(messageId: Long, onResult: (Response<HermesChannelMessage>) -> Unit)

    fun getChannelDetail(channelId: String, onResult: (Response<HermesChannel>) -> Unit)

    fun sendChannelMessage(message: HermesChannelMessage, onResult: (Response<HermesChannelMessage>) -> Unit = {})

    fun synchronizeChannelMessages(onResult: (Response<List<HermesChannelMessage>>) -> Unit = {})
}
