/*
 * Shows the messages of one chat channel, lets the user send new ones and reacts to
 * synchronization events. The channel id comes from the arguments. loadChannelDetail fetches the
 * channel, then loadData leads to loadItems, which fetches messages by channel.id and shows or
 * hides the empty-state view. Sending adds a pending message to the end of the adapter, then
 * replaces the last item with the server's copy on success. The fragment registers as a
 * synchronization listener while its views are set up and unregisters when they are released.
 */
package com.seltalio.icairos.inbox.fragments

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.fcm.service.HermesNotificationSender
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannel
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannelMessage
import com.seltalio.hermes.clean.session.data.datasources.Module
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.hermes.clean.synchro.api.HermesSynchronization
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.base.fragments.ListFragment
import com.seltalio.icairos.inbox.components.ChannelMessageViewHolderProvider
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.util.TimeFormatter
import com.seltalio.icairos.util.hideKeyboard
import java.util.Date

class ChannelDetailFragment : ListFragment<HermesChannelMessage>(), HermesSynchronization.OnSynchronizationChange {

	override fun getUseInfo(): HermesUseInfo = HermesUseInfo("Buzon de mensajes", "Detalle Chat")

	override fun getActionBarColor(): Int? = R.color.colorPrimary

	override fun getActionBarLeftIcon(): Int? = R.drawable.ic_left

	override fun getActionBarTitle(): Int? = R.string.chat

	override fun getErrorMessage(): Int? = null

	override fun getMainView(): Int = R.layout.fragment_chat_detail

	/**
	 * Starts as an empty channel until loadChannelDetail replaces it. Its id, contentOwnerId and
	 * entityId feed both the message query and every outgoing message.
	 */
	private var channel: HermesChannel = HermesChannel()
	private var noMessagesView: View? = null
	private var send: ImageView? = null
	private var input: EditText? = null

	override fun getOnItemClickListener(): ItemsAdapter.OnItemClickListener? = null

	override fun initializeViewComponents(view: View) {
		super.initializeViewComponents(view)
		noMessagesView = view.findViewById(R.id.message_info)
		send = view.findViewById(R.id.send)
		input = view.findViewById(R.id.input)
		initializeViewListeners()
		(activity as? MainActivity)?.hideButtonNavigationBar()
	}

	override fun releaseComponents() {
		noMessagesView = null
		send = null
		input = null
		// The listener is removed before super, so synchronization callbacks stop reaching a
		// fragment whose view references are already null.
		hermesSynchronization.removeOnSynchronizationChangeListener(this)
		super.releaseComponents()
	}

	override fun checkArguments() {
		super.checkArguments()
		arguments?.getString("categoryId")?.let(::loadChannelDetail)
	}

	private fun initializeViewListeners() {
		send?.setOnClickListener {
			// Only empty text is rejected, so input made only of spaces is still sent.
			if (input?.text.toString().length > 0) {
				val message = input?.text.toString()
				input?.setText("")
				sendMessageIfOpen(message)
			}
		}
		hermesSynchronization.addOnSynchronizationChangeListener(this)
	}

	private fun loadChannelDetail(channelId: String) {
		hermesInbox.loadChannelDetail(channelId) { result ->
			channel = when (result) {
				is Response.Success -> result.data
				is Response.Error -> HermesChannel()
			}
			// Messages load only after the channel resolves, because loadItems queries by
			// channel.id. On error that is an empty id.
			loadData(false)
		}
	}

	override fun loadItems(shouldRefresh: Boolean, onItemsLoad: OnItemsLoad<HermesChannelMessage>) {
		hermesInbox.loadChannelMessages(shouldRefresh, channel.id) { result ->
			when (result) {
				is Response.Success -> {
					onItemsLoad.onSuccess(result.data)
					hideNoMessageView()
					// Jumps to the newest message at the last adapter position; for example, 5
					// items scroll to position 4.
					recyclerView?.scrollToPosition(adapter.itemCount - 1)
				}
				is Response.Error -> {
					// The empty-state view appears only if the adapter already holds 0 items, so a
					// failed refresh keeps earlier messages on screen.
					showNoMessageView()
					onItemsLoad.onError("")
				}
			}
		}
	}

	override fun onSuccess(module: Module, data: Any) {
		if (module == Module.CHANNEL_MESSAGES) {
			// A String carries a new channel id; a Pair carries a channel id and the notification text
			when (data) {
				is Pair<*, *> -> sendNotificationOrReload(data as Pair<String, String>)
				is String -> updateChannelIdAnReload(data)
			}
			// This reload runs for every CHANNEL_MESSAGES event, on top of any reload the helpers
			// above already started.
			loadData(false)
		}
	}

	override fun onError(error: String) { }

	override fun getViewHolderProvider(): ViewHolderProvider<HermesChannelMessage> = ChannelMessageViewHolderProvider()

	private fun showNoMessageView() {
		if (adapter.itemCount == 0) {
			noMessagesView?.visibility = View.VISIBLE
			noMessagesView?.let {
				val messageView = it.findViewById<AppCompatTextView>(R.id.message)
				messageView?.setText(R.string.no_channel_messages_created)
			}
		}
	}

	private fun hideNoMessageView() {
		if (adapter.itemCount > 0) {
			noMessagesView?.visibility = View.GONE
		}
	}

	private fun sendMessageIfOpen(message: String) {
		when (channel.isClosed) {
			true -> messageView?.showFadeMessage(R.string.unable_to_send_message_closed_channel)
			// A channel whose closed flag is unknown (null) counts as open, as its row shows it.
			else -> sendMessage(message)
		}
	}

	private fun sendMessage(message: String) {
		// Formatting the current time and parsing it back with the same pattern drops the
		// milliseconds, so the message date is in whole seconds.
		val timeStamp = TimeFormatter.formatDate(Date(), "yyyy-MM-dd'T'HH:mm:ss")
		val isoDate = TimeFormatter.parseDate(timeStamp, "yyyy-MM-dd'T'HH:mm:ss")
		// isSynchronized false marks the message as pending until the server answers. The emitter
		// and receiver ids come from the loaded channel.
		send(HermesChannelMessage(channelId = channel.id,
								  date = isoDate,
								  emitterName = getString(R.string.app_name),
								  text = message,
								  emitterId = channel.contentOwnerId,
								  receiverId = channel.entityId,
								  isMine = true,
								  isSynchronized = false))
	}

	private fun send(message: HermesChannelMessage) {
		noMessagesView?.visibility = View.GONE
		// The message is shown before the network call finishes. On error it stays in the list and
		// only a fade message is shown.
		addMessage(message)
		hermesInbox.sendChannelMessage(message) { result ->
			when (result) {
				is Response.Success -> updateMessage(result.data)
				is Response.Error -> messageView?.showFadeMessage(R.string.unable_to_send_message)
			}
		}
	}

	private fun addMessage(message: HermesChannelMessage) {
		adapter.addItemAt(adapter.itemCount, message)
		recyclerView?.scrollToPosition(adapter.itemCount - 1)
		input?.let { hideKeyboard(it) }
	}

	private fun updateMessage(message: HermesChannelMessage) {
		// Replaces whichever item is last when the callback runs. That is the pending message only
		// if nothing was added after it.
		adapter.updateItemAt(adapter.itemCount - 1, message)
	}

	private fun updateChannelIdAnReload(newId: String) {
		// Changes the id on the shared channel object, so later loads and sends use the new id.
		channel.id = newId
		loadData(false)
	}

	private fun sendNotificationOrReload(result: Pair<String, String>) {
		// A notification is posted only for events about a different channel. An event for the
		// open channel reloads its messages instead.
		when (channel.id != result.first) {
			true -> HermesNotificationSender(requireContext()).enqueue(HermesNotificationSender.AppNotificationsChannel.CHAT_CHANNEL, result.second)
			false -> loadData(false)
		}
	}
}
