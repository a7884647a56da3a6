/*
 * Shows the inbox as a list of month headers, each holding that month's messages, and opens a
 * message's detail screen. Every resume reloads the list through loadData, and loadItems supplies
 * the items by asking hermesInbox for messages grouped by month and turning each map entry into an
 * ItemHeader. A detail screen opens either from a tapped message in onItemClick or from a nonzero
 * "item_Id" argument in checkArguments.
 */
package com.seltalio.icairos.inbox.fragments

import android.view.View
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.inbox.domain.model.HermesMessage
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemHeader
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.base.fragments.ListFragment
import com.seltalio.icairos.base.navigator.DetailFragmentFactory
import com.seltalio.icairos.inbox.components.InboxHeaderViewHolder
import com.seltalio.icairos.main.activities.MainActivity

class InboxFragment : ListFragment<ItemHeader<HermesMessage>>(), ItemsAdapter.OnItemClickListener {

    override fun getUseInfo(): HermesUseInfo = HermesUseInfo("Buzon de mensajes", "Listado")

    override fun getOnItemClickListener(): ItemsAdapter.OnItemClickListener? = this

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the list each time the fragment returns to view, not only when
        // it is first created.
        loadData()
    }

    /**
     * The safe cast means the bar is hidden only when the host is MainActivity; under any other
     * host the call is skipped.
     */
    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)
        (activity as? MainActivity)?.hideButtonNavigationBar()
    }

    override fun getActionBarTitle(): Int? {
        return R.string.inbox
    }

    override fun getViewHolderProvider(): ViewHolderProvider<ItemHeader<HermesMessage>> {
        return ViewHolderProvider(InboxHeaderViewHolder::class.java, R.layout.list_item_03)
    }

    override fun loadItems(
        shouldRefresh: Boolean,
        onItemsLoad: ListFragment.OnItemsLoad<ItemHeader<HermesMessage>>
    ) {
        // Messages arrive grouped by month; each group becomes a header item
        hermesInbox.loadMessagesByMonth(shouldRefresh) { response ->
            if(response is Response.Success){
                // Each entry's key becomes the header and its value the header's messages, in the
                // map's iteration order; for example, a map holding two months yields two
                // ItemHeader items.
                onItemsLoad.onSuccess(response.data.map { ItemHeader(it.key, it.value) })
            }else if(response is Response.Error){
                onItemsLoad.onError(response.error)
            }
        }
    }

    override fun checkArguments() {
        // Bundle.getLong returns 0 for a missing key, so takeIf treats an absent id and an id of 0
        // alike and opens nothing; any other id opens its detail screen.
        arguments?.getLong("item_Id")?.takeIf { it != 0L }?.let { id ->
            navigator.openFragment(DetailFragmentFactory(InboxDetailFragment(), id))
        }
    }

    override fun getErrorMessage(): Int? {
        return R.drawable.no_messages
    }

    override fun onItemClick(view: View, item: Any) {
        // Only message rows open a detail screen; any other item passed in, such as a header, is
        // ignored.
        if(item is HermesMessage){
            navigator.openFragment(DetailFragmentFactory(InboxDetailFragment(), item.id))
        }
    }
}
