/*
 * Lists an entity's extra data entries as expandable HTML rows under a visible action bar.
 * checkArguments stores a non-zero id and starts loadData. loadItems then shows the activity's
 * loading view, fetches the entries for that id, and hides the loading view before passing the
 * result to the list callbacks.
 */
package com.seltalio.icairos.entities.fragments

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.entities.domain.model.HermesEntityData
import com.seltalio.icairos.R
import com.seltalio.icairos.base.activities.BaseActivity
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.MarginItemDecoration
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.base.fragments.ListFragment
import com.seltalio.icairos.entities.components.EntityMoreInfoViewHolder

class EntityMoreInfoFragment : ListFragment<HermesEntityData>() {

    private var entityId: Long = -1

    override fun getErrorMessage() = R.drawable.no_info
    override fun getMainView() = R.layout.fragment_info
    override fun getActionBarTitle(): Int? = R.string.info
    override fun getActionBarLeftIcon(): Int? = R.drawable.ic_left
    override fun getOnItemClickListener(): ItemsAdapter.OnItemClickListener? = null
    override fun getViewHolderProvider() =
        ViewHolderProvider(EntityMoreInfoViewHolder::class.java, R.layout.list_item_09)

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        actionBar?.let { it.show() }
    }

    override fun checkArguments() {
        arguments?.let { args ->
            val id = args.getLong("item_Id")
            // A missing key reads as 0, so without an id nothing is loaded and entityId stays -1.
            if(id != 0L) {
                entityId = id
                loadData()
            }
        }
    }

    override fun loadItems(shouldRefresh: Boolean, onItemsLoad: OnItemsLoad<HermesEntityData>) {
        showLoadingView()

        hermesEntities.getEntityData(shouldRefresh, entityId) {
            // The loading view is hidden before the callbacks run, on both success and error.
            hideLoadingView()

            when (it) {
                is Response.Success -> onItemsLoad.onSuccess(it.data)
                is Response.Error -> onItemsLoad.onError("")
            }
        }
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        return MarginItemDecoration(0, 30, 0)
    }

    /**
     * Both helpers do nothing when the host activity is not a BaseActivity.
     */
    fun showLoadingView() {
        ((activity as? BaseActivity)?.loadingView)?.visibility = View.VISIBLE
    }

    fun hideLoadingView() {
        ((activity as? BaseActivity)?.loadingView)?.visibility = View.GONE
    }
}
