/*
 * Lists directory resources, either all of them or only those of one category. checkArguments
 * reads an optional categoryId, and loadItems then picks the all-resources query or the
 * per-category query on hermesDirectory. Each query passes Success data or an Error to the list's
 * OnItemsLoad callback. Tapping a row opens the detail screen for that resource's id, and the map
 * action opens the map screen with the same categoryId.
 */
package com.seltalio.icairos.directory.fragments

import android.view.View

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.resource_repository.domain.model.HermesResource
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.base.fragments.ListFragment
import com.seltalio.icairos.base.navigator.CategoriesFragmentFactory
import com.seltalio.icairos.base.navigator.DetailFragmentFactory
import com.seltalio.icairos.directory.components.DirectoryViewHolder
import com.seltalio.icairos.main.activities.MainActivity
import com.melbebex.arconte.ActionBarView

class DirectoriesFragment: ListFragment<HermesResource>(),
                            ActionBarView.OnActionBarElementClick,
                            ItemsAdapter.OnItemClickListener {

    /**
     * Empty means no category filter, and loadItems depends on that to choose between the two
     * queries.
     */
    private var categoryId = ""

    override fun getUseInfo() = HermesUseInfo("Directorio de recursos", "Listado")
    /**
     * Runs loadData on every resume, not only when the fragment is first shown.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * getInt returns the given default when the key is missing, and the elvis covers null
     * arguments, so the result is never null.
     */
    override fun getActionBarTitle(): Int? = arguments?.getInt("actionBarTitle", R.string.menu_resources_directory)
            ?: R.string.menu_resources_directory

    override fun getActionBarMenu(): Int? = R.menu.map
    /**
     * Action bar clicks go to both this fragment and the host activity, which must be a
     * MainActivity or the cast throws.
     */
    override fun getActionBarElementClickListeners(): List<ActionBarView.OnActionBarElementClick> =
        listOf(this, activity as MainActivity)

    override fun getOnItemClickListener(): ItemsAdapter.OnItemClickListener? = this
    override fun getErrorMessage(): Int? = R.drawable.no_info

    override fun checkArguments() {
        arguments?.run {
            this.getString("categoryId")?.let { categoryId ->
                if(categoryId.isNotEmpty()) {
                    this@DirectoriesFragment.categoryId = categoryId
                }
            }
        }
    }

    override fun getViewHolderProvider(): ViewHolderProvider<HermesResource> = ViewHolderProvider(
        DirectoryViewHolder::class.java,
        R.layout.list_item_01
    )

    /**
     * shouldRefresh is passed on unchanged to whichever query runs.
     */
    override fun loadItems(shouldRefresh: Boolean, onItemsLoad: ListFragment.OnItemsLoad<HermesResource>) {
        if(this.categoryId.isEmpty()) {
            loadAllResources(shouldRefresh, onItemsLoad)
        } else {
            loadResourcesFromCategory(shouldRefresh, onItemsLoad)
        }
    }

    private fun loadAllResources(shouldRefresh: Boolean, onItemsLoad: ListFragment.OnItemsLoad<HermesResource>) {
        hermesDirectory.getResources(shouldRefresh) {
            // Responses that are neither Success nor Error are ignored, and onItemsLoad is not
            // called for them.
            if(it is Response.Success) {
                onItemsLoad.onSuccess(it.data)
            } else if(it is Response.Error) {
                onItemsLoad.onError(it.error)
            }
        }
    }

    private fun loadResourcesFromCategory(shouldRefresh: Boolean, onItemsLoad: ListFragment.OnItemsLoad<HermesResource>) {
        // Uses the categoryId that checkArguments stored.
        hermesDirectory.getResourcesFromCategory(shouldRefresh, this.categoryId) {
            if(it is Response.Success) {
                onItemsLoad.onSuccess(it.data)
            } else if(it is Response.Error) {
                onItemsLoad.onError(it.error)
            }
        }
    }

    /**
     * The item is typed Any, so anything other than a HermesResource is ignored.
     */
    override fun onItemClick(view: View, item: Any) {
        if(item is HermesResource) {
            navigator.openFragment(DetailFragmentFactory(DirectoryDetailFragment(), item.id))
        }
    }

    override fun onClick(elementRes: Int) {
        if(elementRes == R.id.action_map) {
            // Forwards the current categoryId, which is empty when the list is unfiltered,
            // together with -1.
            navigator.openFragment(CategoriesFragmentFactory(DirectoryMapFragment(), this.categoryId, -1))
        }
    }
}
