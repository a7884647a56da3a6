/*
 * Holds inbox messages in memory as a process-wide singleton whose map is shared by every caller.
 * Writes go into the map by id. Reads build filtered, newest-first views, so messages marked
 * deleted stay stored but are hidden from the list and month views. Status, deleted and
 * must-be-shown updates change the stored object in place and return Error when the id is not
 * cached. clearCache empties everything.
 */
package com.seltalio.hermes.clean.inbox.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.utils.TimeFormatter
import com.seltalio.hermes.clean.inbox.data.datasources.InboxDataSource.Companion.ERROR_LOADING_MESSAGES
import com.seltalio.hermes.clean.inbox.data.datasources.InboxDataSource.Companion.ERROR_UPDATING_MESSAGES
import com.seltalio.hermes.clean.inbox.domain.model.HermesMessage

object CachedInboxDataSource : InboxDataSource {

    /**
     * Keyed by message id, so saving a message whose id is already present replaces the earlier
     * entry.
     */
    val cachedMessages = mutableMapOf<Long, HermesMessage>()

    override fun getMessages(): Response<List<HermesMessage>> {
        // Error only when nothing is cached; if every cached message is deleted, the result is
        // Success with an empty list.
        return if (cachedMessages.isNullOrEmpty()) {
            Response.Error(ERROR_LOADING_MESSAGES)
        } else {
            Response.Success(cachedMessages.values.filter { !it.isDeleted }
                .toList().sortedByDescending { it.date })
        }
    }

    override fun getMessagesByMonth(): Response<MutableMap<String, MutableList<HermesMessage>>> {
        val sortedMessages = mutableMapOf<String, MutableList<HermesMessage>>()
        // Iterating newest first keeps each month's list newest first. The LinkedHashMap from
        // mutableMapOf keeps months in first-seen order. For example, 3 Mar, 20 Feb and 1 Mar give
        // the March key [3 Mar, 1 Mar] first, then February.
        cachedMessages.values.filter { !it.isDeleted }
            .sortedByDescending { it.date }.forEach {
                // Messages without a date are not grouped
                it.date?.let { date ->
                    val monthYear = TimeFormatter.formatDate(date, "MMMM yyyy")
                    sortedMessages.getOrPut(monthYear, { mutableListOf() }).add(it)
                }
            }
        // Error when there is no non-deleted message with a date, even if the cache holds deleted
        // or undated ones.
        return if (sortedMessages.isNullOrEmpty()) {
            Response.Error(ERROR_LOADING_MESSAGES)
        } else {
            Response.Success(sortedMessages)
        }
    }

    override fun saveMessage(message: HermesMessage): Response<HermesMessage> {
        cachedMessages[message.id] = message
        return Response.Success(message)
    }

    override fun saveMessages(messages: List<HermesMessage>): Response<List<HermesMessage>> {
        messages.forEach {
            cachedMessages[it.id] = it
        }
        // Returns the whole visible cache, not just the messages passed in.
        return this.getMessages()
    }

    override fun updateMessageStatus(id: Long, newStatus: String): Response<String> {
        return cachedMessages[id]?.let {
            // The map holds the same object the caller saved, so that reference sees the new
            // status too.
            it.status = newStatus
            Response.Success(newStatus)
        } ?: return Response.Error(ERROR_UPDATING_MESSAGES)
    }

    override fun setMessageAsDeleted(id: Long, isDeleted: Boolean): Response<Boolean> {
        return cachedMessages[id]?.let {
            it.isDeleted = isDeleted
            // Reports true whatever isDeleted was; passing false makes the message visible again.
            Response.Success(true)
        } ?: return Response.Error(ERROR_UPDATING_MESSAGES)
    }

    override fun getMessage(id: Long): Response<HermesMessage> {
        return cachedMessages[id]?.let {
            Response.Success(it)
        } ?: return Response.Error(ERROR_LOADING_MESSAGES)
    }

    /**
     * Linear scan in insertion order returning the first uuid match; unlike getMessages, deleted
     * messages are also found here and by the id lookup above.
     */
    override fun getMessage(uuid: String): Response<HermesMessage> {
        cachedMessages.forEach {
            if (it.value.uuid == uuid) {
                return Response.Success(it.value)
            }
        }
        return Response.Error(ERROR_LOADING_MESSAGES)
    }

    override fun messageMustBeShown(id: Long): Response<Unit> {
        return cachedMessages[id]?.let {
            // Only ever sets the flag to true; nothing in this object resets it.
            it.mustBeShown = true
            Response.Success(Unit)
        } ?: return Response.Error(ERROR_UPDATING_MESSAGES)
    }

    override fun clearCache() {
        cachedMessages.clear()
    }
}
