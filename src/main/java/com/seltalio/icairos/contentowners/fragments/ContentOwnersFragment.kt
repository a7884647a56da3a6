/*
 * Lists the user's content owners and handles taps on them in one of two modes. When the arguments
 * carry a click listener under the key "serializable", a tap is passed to that listener and the
 * list closes, so the screen acts as a picker. Otherwise a tap opens the owner's detail screen.
 * Items reload on every resume. Each load first clears the adapter, then hands the request's
 * success or error to the base list.
 */
package com.seltalio.icairos.contentowners.fragments

import android.view.View

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.base.fragments.ListFragment
import com.seltalio.icairos.base.navigator.DetailFragmentFactory
import com.seltalio.icairos.contentowners.components.ContentOwnerHolder
import com.seltalio.icairos.main.activities.MainActivity
import com.melbebex.arconte.ActionBarView

class ContentOwnersFragment : ListFragment<HermesContentOwner>(), ItemsAdapter.OnItemClickListener {

    private var listener : ItemsAdapter.OnItemClickListener? = null

    override fun getUseInfo(): HermesUseInfo? {
        return HermesUseInfo("Propietarios de contenido", "Listado")
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun checkArguments() {
        arguments?.let { it ->
            (it.getSerializable("serializable") as ItemsAdapter.OnItemClickListener?)?.let {
                listener = it
            }
        }
    }

    override fun getActionBarTitle(): Int? = R.string.menu_content_owner
    /**
     * This assumes the hosting activity is a MainActivity; any other host makes the cast throw.
     */
    override fun getActionBarElementClickListeners(): List<ActionBarView.OnActionBarElementClick> = listOf(activity as MainActivity)
    override fun getOnItemClickListener(): ItemsAdapter.OnItemClickListener? = this
    override fun getErrorMessage(): Int? = R.drawable.no_patients
    override fun getViewHolderProvider(): ViewHolderProvider<HermesContentOwner> = ViewHolderProvider(ContentOwnerHolder::class.java, R.layout.list_item_05)

    override fun loadItems(shouldRefresh: Boolean, onItemsLoad: ListFragment.OnItemsLoad<HermesContentOwner>) {
        // Clearing first means the old rows disappear while the request is pending.
        adapter.showItems(emptyList())
        hermesContentOwners.getUserContentOwners(shouldRefresh) { response ->
            when(response) {
                is Response.Success -> onItemsLoad.onSuccess(response.data)
                is Response.Error -> onItemsLoad.onError(response.error)
            }
        }
    }

    override fun onItemClick(view: View, item: Any) {
        if(item is HermesContentOwner) {
            listener?.let { listener ->
                listener.onItemClick(view, item)
                navigator.closeCurrentFragment()
            } ?: navigator.openFragment(DetailFragmentFactory(ContentOwnerDetailFragment(), item.id))
        }
    }
}
