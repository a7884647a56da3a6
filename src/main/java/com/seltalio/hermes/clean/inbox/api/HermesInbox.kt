/*
 * Exposes inbox and channel operations through one object that holds an injected InboxRepository.
 * Each public call builds a use case around that repository and passes it the arguments plus the
 * caller's callback, so results arrive through onResult instead of as return values. Apart from
 * the repository and one reused grouped-search filter, nothing is kept between calls, so methods
 * need no particular call order.
 */
package com.seltalio.hermes.clean.inbox.api

import android.content.Context
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.di.KodeinInjection
import com.seltalio.hermes.clean.filters.domain.usecases.FilterItemsGroupedBy
import com.seltalio.hermes.clean.inbox.data.repository.InboxRepository
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannel
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannelMessage
import com.seltalio.hermes.clean.inbox.domain.model.HermesMessage
import com.seltalio.hermes.clean.inbox.domain.model.HermesMessageTextCriteria
import com.seltalio.hermes.clean.inbox.domain.usecases.CreateChannel
import com.seltalio.hermes.clean.inbox.domain.usecases.GetChannelDetail
import com.seltalio.hermes.clean.inbox.domain.usecases.GetChannelMessages
import com.seltalio.hermes.clean.inbox.domain.usecases.GetChannels
import com.seltalio.hermes.clean.inbox.domain.usecases.GetMessageDetailById
import com.seltalio.hermes.clean.inbox.domain.usecases.GetMessageDetailByUUID
import com.seltalio.hermes.clean.inbox.domain.usecases.GetMessages
import com.seltalio.hermes.clean.inbox.domain.usecases.GetMessagesByMonth
import com.seltalio.hermes.clean.inbox.domain.usecases.MarkMessageAsMustBeShown
import com.seltalio.hermes.clean.inbox.domain.usecases.SendChannelMessage
import com.seltalio.hermes.clean.inbox.domain.usecases.SetChannelMessageAsRead
import com.seltalio.hermes.clean.inbox.domain.usecases.SetMessageAsDeleted
import com.seltalio.hermes.clean.inbox.domain.usecases.UpdateMessageStatus
import org.kodein.di.generic.instance

@Suppress("MemberVisibilityCanBePrivate", "unused")
class HermesInbox constructor(context: Context) {

    companion object {

        /**
         * Builds a new HermesInbox on every call instead of returning a shared one, so each result
         * resolves its own repository.
         */
        fun getInstance(context: Context): HermesInbox {
            return HermesInbox(context)
        }
    }

    /**
     * Must stay declared above searchMessagesGroupedByDate, because that initializer reads
     * repository during construction; Kodein's lookup therefore runs when the object is built, not
     * at the first method call.
     */
    private val repository by KodeinInjection(context).kodein.instance<InboxRepository>()

    /**
     * Wraps GetMessagesByMonth so filtered searches come back in the same month-keyed map shape as
     * loadMessagesByMonth; Boolean is the type of the wrapped use case's own parameter.
     */
    private val searchMessagesGroupedByDate =
        FilterItemsGroupedBy<Boolean, HermesMessage>(GetMessagesByMonth(repository))

    /**
     * Load messages
     */
    fun loadMessages(
            shouldRefresh: Boolean = false,
            onResult: (response: Response<List<HermesMessage>>) -> Unit = {}
    ) {

        // With both defaults, loadMessages() runs with shouldRefresh = false and discards the
        // result through the no-op callback.
        GetMessages(repository).execute(shouldRefresh, onResult)
    }

    /**
     * Load messages grouped by month
     */
    fun loadMessagesByMonth(
            shouldRefresh: Boolean,
            onResult: (response: Response<Map<String, List<HermesMessage>>>) -> Unit = {}
    ) {

        // Same refresh flag as loadMessages, but the result is a map of grouping keys to message
        // lists rather than one flat list.
        GetMessagesByMonth(repository)
                .execute(shouldRefresh, onResult)
    }

    /**
     * Load single message detail
     */
    fun loadMessageDetail(id: Long, onResult: (Response<HermesMessage>) -> Unit = {}) {

        // Numeric ids go to GetMessageDetailById; the String overload below routes to the
        // UUID-based lookup instead.
        GetMessageDetailById(repository)
                .execute(id, onResult)
    }

    /**
     * Load single message detail
     */
    fun loadMessageDetail(id: String, onResult: (Response<HermesMessage>) -> Unit = {}) {

        GetMessageDetailByUUID(repository)
                .execute(id, onResult)
    }

    /**
     * Update message status
     */
    fun updateMessageStatus(id: Long, status: String, onResult: (Response<String>) -> Unit = {}) {

        // id and status are packed into one Params object because execute takes a single parameter
        // value plus the callback.
        UpdateMessageStatus(repository)
                .execute(UpdateMessageStatus.Params(id, status), onResult)
    }

    fun setMessageAsDeleted(id: Long, isDeleted: Boolean, onResult: (Response<Boolean>) -> Unit = {}) {

        // The isDeleted flag is forwarded unchanged, so both true and false reach the use case.
        SetMessageAsDeleted(repository)
                .execute(SetMessageAsDeleted.Params(id, isDeleted), onResult)
    }

    /**
     * Mark message as must be shown
     */
    fun markMessageAsMustBeShown(id: Long, onResult: (Response<Unit>) -> Unit = {}) {

        // The callback carries Response<Unit>, so it signals only the outcome, with no payload.
        MarkMessageAsMustBeShown(repository)
                .execute(id, onResult)
    }

    /**
     * Create a Channel
     */
    fun createChannel(
            name: String,
            contentOwnerId: Long,
            onResult: (Response<HermesChannel>) -> Unit = {}
    ) {

        // name and contentOwnerId are bundled into Params; the callback receives the resulting
        // HermesChannel.
        CreateChannel(repository)
                .execute(CreateChannel.Params(name, contentOwnerId), onResult)
    }

    /**
     * Get channel detail
     */
    fun loadChannelDetail(
            channelId: String,
            onResult: (Response<HermesChannel>) -> Unit
    ) {

        // onResult has no default here, so callers must always supply one.
        GetChannelDetail(repository)
                .execute(channelId, onResult)
    }

    fun loadChannels(
            shouldRefresh: Boolean,
            onResult: (Response<List<HermesChannel>>) -> Unit = {}
    ) {

        // Mirrors loadMessages for channels, and shouldRefresh has no default.
        GetChannels(repository)
                .execute(shouldRefresh, onResult)
    }

    /**
     * Get channel messages
     */
    fun loadChannelMessages(
            shouldRefresh: Boolean,
            channelId: String,
            onResult: (Response<List<HermesChannelMessage>>) -> Unit
    ) {

        // The refresh flag and the channel id travel together in Params, in that order.
        GetChannelMessages(repository)
                .execute(GetChannelMessages.Params(shouldRefresh, channelId), onResult)
    }

    /**
     * Send channel message
     */
    fun sendChannelMessage(
            message: HermesChannelMessage,
            onResult: (Response<HermesChannelMessage>) -> Unit
    ) {

        // The message object is passed as is, and the callback receives a HermesChannelMessage
        // back.
        SendChannelMessage(repository)
                .execute(message, onResult)
    }

    /**
     * Mark a channel message as read
     */
    fun setChannelMessageAsRead(
            messageId: Long,
            onResult: (Response<HermesChannelMessage>) -> Unit = {}
    ) {

        // Takes a numeric message id, unlike the String channel ids used by the channel lookups
        // above.
        SetChannelMessageAsRead(repository)
                .execute(messageId, onResult)
    }

    /**
     * Unlike the other methods, this one reuses the filter built at construction, so the same
     * filter instance serves every search.
     */
    fun searchMessageByDate(
            text: String,
            onResult: (Response<Map<String, List<HermesMessage>>>) -> Unit = {}
    ) {

        // Reuses the single instance built at construction instead of a new one per call. Only one
        // text criterion is sent, with useCaseParams = false.
        searchMessagesGroupedByDate.execute(
                FilterItemsGroupedBy.Params(
                        useCaseParams = false,
                        filters = listOf(HermesMessageTextCriteria(text))
                ), onResult)
    }
}
