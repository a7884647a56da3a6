/*
 * Talks to a remote inbox service for messages and channels and wraps each reply in a Response,
 * sending the app and user tokens from applicationData on every call. Each method builds a call
 * from client.inboxService(), runs it with execute() and turns any exception into Response.Error
 * with a fixed message, so callers receive errors as values and never as exceptions. Returned
 * entities are changed in place before being handed back: isSynchronized, isMine, isRead and
 * mustBeShown are set here, and channel ownership is rewritten to the local entity.
 */
package com.seltalio.hermes.clean.inbox.data.datasources

import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.data.remote.HttpClient
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.utils.TimeFormatter
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannel
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannelMessage
import com.seltalio.hermes.clean.inbox.domain.model.HermesMessage
import java.util.Date

internal class RemoteInboxDataSource(
    val applicationData: ApplicationDataSource,
    val client: HttpClient
) : InboxDataSource {

    override fun getMessages(): Response<List<HermesMessage>> {
        return try {
            val call =
                client.inboxService().getMessages(applicationData.appToken, applicationData.userToken)

            val response = try {
                call.execute()
            } catch (ex: Exception) {
                // The outer catch catches this rethrown exception, so a failed request ends in the
                // same Error as an empty reply and the message text is discarded.
                throw IllegalStateException(ex.localizedMessage ?: "")
            }

            // A null body, null entities and an empty list all count as no messages, so an empty
            // inbox comes back as Error rather than as Success with an empty list.
            val hasMessages = !response.body()?.entities.isNullOrEmpty()
            if (hasMessages) {
                // The non-null assertion holds because hasMessages can only be true when body()
                // returned a non-null value.
                val newList = markMessagesWithoutGeoreferenceAsMustBeShown(response.body()!!.entities)
                Response.Success(newList)
            } else {
                Response.Error("Unable to load HermesMessage from DataSource")
            }
        } catch (ex: Exception) {
            Response.Error("Unable to load HermesMessage from DataSource")
        }
    }

    override fun updateMessageStatus(id: Long, newStatus: String): Response<String> {
        return try {
            val call = client.inboxService()
                .setMessageStatus(id, applicationData.appToken, applicationData.userToken, newStatus)

            val response = try {
                call.execute()
            } catch (ex: Exception) {
                throw IllegalStateException(ex.localizedMessage ?: "")
            }

            // Only the exact result "OK" counts as accepted, and a null body fails the comparison.
            // On success the status that was requested is returned, not a value read from the
            // reply.
            val accepted = response.body()?.result == "OK"
            if (accepted) {
                Response.Success(newStatus)
            } else {
                Response.Error("Unable to load HermesMessage from DataSource")
            }
        } catch (ex: Exception) {
            Response.Error("Unable to load HermesMessage from DataSource")
        }
    }

    /**
     * Sets the flag on the existing elements and returns the same list. Georeferenced messages
     * keep whatever mustBeShown value they already had.
     */
    private fun markMessagesWithoutGeoreferenceAsMustBeShown(list: List<HermesMessage>): List<HermesMessage> {
        list.filter { !it.isGeoreferenced }
                .forEach { it.mustBeShown = true}
        return list
    }

    override fun getChannels(): Response<List<HermesChannel>> {
        return try {
            val call =
                client.inboxService().getChannels(applicationData.appToken, applicationData.userToken)
            val response = try {
                call.execute()
            } catch (ex: Exception) {
                throw IllegalStateException(ex.localizedMessage ?: "")
            }

            val hasChannels = !response.body().isNullOrEmpty()
            if (hasChannels) {
                // The list built by map is thrown away. The changes reach the result only because
                // the lambda changes the elements themselves, and the later body() call is
                // expected to return those same elements.
                response.body()?.map {
                    // Ids are compared as strings. For example, a channel with entityId 7 and a
                    // local entityId "12" gets contentOwnerId 7 and entityId 12. If the local id
                    // is not numeric, toLong throws and the whole call returns Error.
                    if (it.entityId?.toString() != applicationData.entityId) {
                        it.contentOwnerId = it.entityId
                        it.entityId = applicationData.entityId.toLong()
                    }
                    it.isSynchronized = true
                    it
                }
                Response.Success(response.body()!!)
            } else {
                Response.Error("Unable to load HermesChannel from DataSource")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Response.Error("Unable to load HermesChannel from DataSource")
        }
    }

    override fun getChannelMessages(channelId: String): Response<List<HermesChannelMessage>> {
        return try {
            val call = client.inboxService()
                .getChannelMessages(applicationData.appToken, applicationData.userToken, channelId)
            val response = try {
                call.execute()
            } catch (ex: Exception) {
                throw IllegalStateException(ex.localizedMessage ?: "")
            }

            val hasMessages = !response.body().isNullOrEmpty()
            if (hasMessages) {
                // The mapped list is discarded here as well, so the flags only take effect through
                // in-place changes to the body's elements.
                response.body()?.map {
                    it.isSynchronized = true
                    it.isMine = it.emitterId != applicationData.entityId.toLong()
                    it
                }
                Response.Success(response.body()!!)
            } else {
                Response.Error("Unable to load HermesChannelMessage from DataSource")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Response.Error("Unable to load HermesChannelMessage from DataSource")
        }
    }

    override fun sendChannelMessage(message: HermesChannelMessage): Response<HermesChannelMessage> {
        return try {
            // Missing fields are filled with defaults: subject "Subject", empty text and the
            // current time. The emitter and receiver ids get labels, so emitterId 5 is sent as
            // "Paciente:5" and a null id as "Paciente:".
            val call = client.inboxService()
                .sendChannelMessage(
                    applicationData.appToken,
                    applicationData.userToken,
                    message.subject ?: "Subject",
                    message.text ?: "",
                    TimeFormatter.formatDate(message.date ?: Date(),
                        "yyyy-MM-dd'T'HH:mm:ss"),
                    "Paciente:" + (message.emitterId?.toString() ?: ""),
                    "Entidad:" + (message.receiverId?.toString() ?: ""),
                    message.channelId)
            var response: HermesChannelMessage? = try {
                call.execute().body()?.let {
                    // The EMPTY sentinel is left unflagged so that the check below can still
                    // recognise it.
                    if (it != HermesChannelMessage.EMPTY) {
                        it.isMine = true
                        it.isSynchronized = true
                    }
                    it
                }
            } catch (ex: Exception) {
                throw IllegalStateException(ex.localizedMessage ?: "")
            }
            // A null body is treated as EMPTY, so one comparison covers both the missing and the
            // sentinel reply.
            if (response == null) {
                response = HermesChannelMessage.EMPTY
            }

            if (response == HermesChannelMessage.EMPTY) {
                Response.Error("Unable to send HermesChannelMessage to WebService")
            } else {
                Response.Success(response)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Response.Error("Unable to send HermesChannelMessage to WebService")
        }
    }

    override fun setChannelMessageAsRead(messageId: Long): Response<HermesChannelMessage> {
        return try {
            val call = client.inboxService()
                .setChannelMessageAsRead(messageId, applicationData.appToken, applicationData.userToken)
            var response: HermesChannelMessage? = try {
                // Marks the returned message read and synchronized unless the server returned the
                // EMPTY sentinel.
                call.execute().body()?.let {
                    if (it != HermesChannelMessage.EMPTY) {
                        it.isRead = true
                        it.isSynchronized = true
                    }
                    it
                }
            } catch (ex: Exception) {
                throw IllegalStateException(ex.localizedMessage ?: "")
            }
            // A missing body becomes EMPTY and produces the same Error as an explicit empty reply.
            if (response == null) {
                response = HermesChannelMessage.EMPTY
            }

            if (response == HermesChannelMessage.EMPTY) {
                Response.Error("Unable to update HermesChannelMessage to DataSource")
            } else {
                Response.Success(response)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Response.Error("Unable to update HermesChannelMessage to DataSource")
        }
    }

    override fun createChannel(name: String, contentOwnerId: Long): Response<HermesChannel> {
        return try {
            val call = client.inboxService()
                .createChannel(applicationData.appToken, applicationData.userToken, name)
            val response = try {
                call.execute().body()?.let {
                    // Only the first element of the body is used. If the body is empty or that
                    // element is not a String, the exception is rethrown and the call ends in
                    // Error.
                    it[0] as String
                }
            } catch (ex: Exception) {
                throw IllegalStateException(ex.localizedMessage ?: "")
            }

            if (response.isNullOrEmpty()) {
              Response.Error("Unable to create HermesChannel to DataSource")
            } else {
                // Strips every double quote from the returned id, so the reply "\"abc\"" becomes
                // abc.
                val id = response.replace("\"", "")
                // The channel is built locally from the returned id and the caller's name and
                // contentOwnerId, and is stamped with the local entity id.
                Response.Success(HermesChannel(id, name, contentOwnerId, applicationData.entityId.toLong(), null, null, false, true))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Response.Error("Unable to create HermesChannel to DataSource")
        }

    }

}
