/*
 * Lists the user's chat channels and lets them start a new channel with a content owner. Channels
 * are fetched through hermesInbox on every resume and again whenever a synchronization of the
 * CHANNELS module succeeds. If a load fails while the list is empty, the list's own button is
 * hidden and a standalone create-chat panel is shown instead. The content owners loaded in
 * checkArguments decide how creation proceeds: with none a message is shown, with one the channel
 * is created directly, and with several a picker dialog opens first. The sync listener is added in
 * initializeViewComponents and removed in releaseComponents, so the two must stay paired.
 */
package com.seltalio.icairos.inbox.fragments

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannel
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.hermes.clean.session.data.datasources.Module
import com.seltalio.hermes.clean.synchro.api.HermesSynchronization
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.base.fragments.ListFragment
import com.seltalio.icairos.base.navigator.CategoriesFragmentFactory
import com.seltalio.icairos.inbox.components.ChannelViewHolder
import com.seltalio.icairos.main.activities.MainActivity
import com.melbebex.jano.MorphLoadingButton

class ChannelsFragment : ListFragment<HermesChannel>(), ItemsAdapter.OnItemClickListener, HermesSynchronization.OnSynchronizationChange {

    private var createChatView: View? = null
    private var createChat: MorphLoadingButton? = null

    private var selectedContentOwner: HermesContentOwner? = null
    /**
     * Starts empty, so a create attempt made before getUserContentOwners answers reports that
     * there is no content provider.
     */
    private var contentOwners: List<HermesContentOwner> = listOf()

    override fun onResume() {
        super.onResume()

        loadData()
    }

    override fun getUseInfo(): HermesUseInfo? {
        return HermesUseInfo("Buzon de mensajes", "Listado Chat")
    }

    override fun loadItems(shouldRefresh: Boolean, onItemsLoad: ListFragment.OnItemsLoad<HermesChannel>) {
        // On error, showCreateChatView runs before onError, so its adapter check still sees
        // whatever items the adapter holds from an earlier load.
        hermesInbox.loadChannels(shouldRefresh) { response ->
            when (response) {
                is Response.Success -> {
                    onItemsLoad.onSuccess(response.data)
                    showChats()
                    createChatView?.visibility = View.GONE
                }
                is Response.Error -> {
                    showCreateChatView()
                    onItemsLoad.onError(response.error)
                }
            }
        }
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        val itemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.line)
        drawable?.let { itemDecoration.setDrawable(it) }
        return itemDecoration
    }

    override fun getOnItemClickListener(): ItemsAdapter.OnItemClickListener? {
        return this
    }

    override fun getErrorMessage(): Int? {
        return null
    }

    override fun getActionBarTitle(): Int? {
        return R.string.chat
    }

    override fun getViewHolderProvider(): ViewHolderProvider<HermesChannel> {
        return ViewHolderProvider(ChannelViewHolder::class.java, R.layout.list_item_25)
    }

    override fun getMainView(): Int {
        return R.layout.fragment_chats
    }

    override fun onItemClick(view: View, item: Any) {
        if (item is HermesChannel) {
            navigator.openFragment(CategoriesFragmentFactory(ChannelDetailFragment(), item.id, R.string.chat))
        }
    }

    override fun checkArguments() {
        this.loadContentOwners()
    }

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        createChatView = view.findViewById(R.id.create_chat)
        // The button is looked up inside the create_chat container because a morph_button id also
        // exists inside chats, and a lookup from the root could return either one.
        createChat = view.findViewById<View>(R.id.create_chat).findViewById(R.id.morph_button) as MorphLoadingButton?
        initializeViewListeners()

        (activity as? MainActivity)?.hideButtonNavigationBar()
    }

    private fun initializeViewListeners() {
        createChat?.setOnClickListener { createChannelIfAvailable() }
        // Each registration here must be undone in releaseComponents; otherwise sync callbacks
        // would keep reaching a fragment whose views are gone.
        hermesSynchronization.addOnSynchronizationChangeListener(this)
    }

    override fun releaseComponents() {
        this.createChatView = null
        this.createChat = null

        hermesSynchronization.removeOnSynchronizationChangeListener(this)

        super.releaseComponents()
    }

    override fun onSuccess(module: Module, data: Any) {
        when(module) {
            // Only a channel synchronization reloads the list; results for every other module are
            // ignored.
            Module.CHANNELS -> loadData()
            else -> {}
        }
    }

    override fun onError(error: String) { }

    private fun loadContentOwners() {
        hermesContentOwners.getUserContentOwners { response ->
            this.contentOwners = when(response) {
                is Response.Success -> response.data
                is Response.Error -> listOf()
            }
        }
    }

    private fun showCreateChatView() {
        // If three channels are already shown when a refresh fails, the list stays and the panel
        // stays hidden; only an empty list switches to the panel.
        if (adapter.itemCount == 0) {
            hideChats()
            createChatView?.visibility = View.VISIBLE
            // The panel's button gets the same create handler as the one attached in
            // initializeViewListeners.
            createChatView?.findViewById<View>(R.id.morph_button)?.setOnClickListener { createChannelIfAvailable() }
        } else {
            showChats()
            createChatView?.visibility = View.GONE
        }
    }

    private fun createChannelIfAvailable() {
        when {
            // The order of cases matters: zero owners is checked first, so the index 0 used in the
            // fallback case always exists.
            contentOwners.isEmpty() -> messageView?.showFadeMessage(R.string.unable_to_create_channel_no_content_provider)

            contentOwners.size > 1 -> showContentOwnerSelectionDialog()

            else -> createChannel(contentOwners[0].id)
        }
    }

    private fun showContentOwnerSelectionDialog() {
        // Preselects the first owner to match the checked index 0 passed to setSingleChoiceItems,
        // so pressing OK without touching the list creates the channel for that first owner.
        selectedContentOwner = contentOwners[0]

        AlertDialog.Builder(requireContext())
            .setTitle(R.string.select_content_owner)
            .setSingleChoiceItems(contentOwners.map { it.name + " " + it.lastName }.toTypedArray(), 0) {
                    _, which -> selectedContentOwner = contentOwners[which]
            }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                selectedContentOwner?.let { createChannel(it.id) }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun createChannel(contentOwnerId: Long) {
        showLoadingView()
        // The new channel is named with the app_name string; on success its returned id opens the
        // same detail screen that onItemClick opens for existing channels.
        hermesInbox.createChannel(getString(R.string.app_name), contentOwnerId) { response ->
            hideLoadingView()
            when(response) {
                is Response.Success -> navigator.openFragment(CategoriesFragmentFactory(ChannelDetailFragment(), response.data.id, R.string.chat))
                is Response.Error -> messageView?.showFadeMessage(R.string.unable_to_create_channel)
            }
        }

    }

    private fun showLoadingView() {
        // While the panel is hidden, the list's refresh indicator shows progress; otherwise the
        // panel's morph button animates. hideLoadingView applies the same test, so the matching
        // indicator is stopped as long as the panel's visibility does not change mid-request.
        if (createChatView?.visibility == View.GONE) loadingView?.isRefreshing = true
        else createChat?.start()
    }

    private fun hideLoadingView() {
        if (createChatView?.visibility == View.GONE) loadingView?.isRefreshing = false
        else createChat?.reset()
    }

    private fun showChats() {
        // This targets the morph_button nested in the chats container, not the one in the
        // create-chat panel.
        view?.findViewById<View>(R.id.chats)
            ?.findViewById<View>(R.id.morph_button)
            ?.let { it.visibility = View.VISIBLE;it.setOnClickListener { createChannelIfAvailable() } }
    }

    private fun hideChats() {
        view?.findViewById<View>(R.id.chats)
            ?.findViewById<View>(R.id.morph_button)
            ?.let { it.visibility = View.GONE;it.setOnClickListener(null) }
    }
}
