/*
 * Shows the user's watches of one WatchType as a list or a two-column grid, with swipe-to-delete,
 * drag reordering, filtering and a cap on how many watches a non-premium user may add. Each resume
 * reloads through watchPresenter into the watches field, which keeps the full loaded set, while
 * the adapter holds only the rows on screen. Filters and the add limit read that field. A swipe
 * removes only the adapter row and leaves the real deletion until the undo snackbar closes. A drag
 * sets the ordering flag so the new order is saved once, when movement finishes, and the list/grid
 * choice is stored in configuration.
 */
package com.seltalio.icairos.watch.presentation.fragments

import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.activities.BaseActivity
import com.seltalio.icairos.base.components.GestureItemTouchHelper
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.MarginItemDecoration
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.base.fragments.ListFragment
import com.seltalio.icairos.base.navigator.AnimatedFragmentFactory
import com.seltalio.icairos.base.navigator.DefaultFragmentFactory
import com.seltalio.icairos.base.navigator.SerializableFragmentFactory
import com.seltalio.icairos.configuration.domain.model.Configuration
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.watch.domain.model.Watch
import com.seltalio.icairos.watch.domain.model.WatchFilter
import com.seltalio.icairos.watch.domain.model.WatchType
import com.seltalio.icairos.watch.presentation.components.WatchGridViewHolder
import com.seltalio.icairos.watch.presentation.components.WatchListViewHolder
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.melbebex.arconte.ActionBarView
import java.util.concurrent.atomic.AtomicBoolean

class CollectionsFragment : ListFragment<Watch>(),
    ItemsAdapter.OnItemClickListener,
    ActionBarView.OnActionBarElementClick,
    GestureItemTouchHelper.ItemTouchGestureListener,
    BaseActivity.OnPremiumVersionStateChanged {

    /**
     * Full set from the last successful load, minus watches whose deletion succeeded; filters and
     * the size limit work on this list, not on the adapter rows.
     */
    private var watches: MutableList<Watch> = mutableListOf()
    /**
     * Defaults to COLLECTION; checkArguments replaces it when a serialized argument is passed, and
     * it is handed to the presenter and to the create screen.
     */
    private var type: WatchType = WatchType.COLLECTION
    private var showGridLayout: Boolean = false
    /**
     * Set on every drag step and cleared when movement finishes, so the order is saved once per
     * drag rather than once per swap.
     */
    private val ordering: AtomicBoolean = AtomicBoolean(false)

    override fun onResume() {
        super.onResume()
        // Reloads on each resume so changes made in the create or detail screens show on return.
        loadData()
    }

    override fun initializeViewComponents(view: View) {
        // Read before the base setup so the grid-dependent getters below see the saved preference
        // from the start.
        showGridLayout =
            configuration.shouldShowListElementsAsGrid()
        super.initializeViewComponents(view)
        (activity as? MainActivity)?.selectMenuItem(105)
        (activity as? MainActivity)?.showButtonNavigationBar()
        initializeViewListeners()
    }

    /**
     * Wires the header and filter buttons and registers for premium changes; releaseComponents
     * undoes that registration.
     */
    private fun initializeViewListeners() {
        requireView().findViewById<ImageView>(R.id.add)?.setOnClickListener {
            // Nothing opens once the limit is reached; checkIfAddButtonShouldBeEnabled also
            // disables this view after each load or delete.
            if (isWatchesSizeWithinVersionRequirements()) {
                navigator.openFragment(
                    SerializableFragmentFactory(CreateWatchFragment(), type)
                )
                (activity as? MainActivity)?.hideButtonNavigationBar()
            }
        }
        requireView().findViewById<ImageView>(R.id.list)?.setOnClickListener {
            changeMenuVisibility()
        }
        requireView().findViewById<ImageView>(R.id.statistics)?.setOnClickListener {
            navigator.openFragment(DefaultFragmentFactory(StatisticsFragment()))
        }
        requireView().findViewById<Button>(R.id.all_watches)?.setOnClickListener {
            filterBy(WatchFilter.ALL)
        }
        requireView().findViewById<Button>(R.id.collection_watches)?.setOnClickListener {
            filterBy(WatchFilter.COLLECTION)
        }
        requireView().findViewById<Button>(R.id.sold_watches)?.setOnClickListener {
            filterBy(WatchFilter.SOLD)
        }
        (activity as? BaseActivity)?.addOnPremiumVersionStateChangedListener(this)
    }

    /**
     * Unregisters the premium listener before the base teardown runs.
     */
    override fun releaseComponents() {
        (activity as? BaseActivity)?.removeOnPremiumVersionStateChangedListener()
        super.releaseComponents()
    }

    override fun getMainView(): Int = R.layout.fragment_collection_list

    override fun getActionBarTitle(): Int? =
        if (type == WatchType.COLLECTION) R.string.collection else R.string.desired

    override fun getUseInfo(): HermesUseInfo =
        HermesUseInfo("Colección", "Listado")

    override fun getOnItemClickListener(): ItemsAdapter.OnItemClickListener = this

    override fun getErrorMessage(): Int? = R.drawable.no_news

    /**
     * Picks R.menu.list while grid is on and R.menu.grid otherwise, so the menu flips each time
     * onClick changes the flag and refreshes the action bar.
     */
    override fun getActionBarMenu(): Int? =
        if (showGridLayout) R.menu.list else R.menu.grid

    override fun getOnItemTouchGestureListener():
            GestureItemTouchHelper.ItemTouchGestureListener = this

    override fun getViewHolderProvider(): ViewHolderProvider<Watch> =
        if (showGridLayout)
            ViewHolderProvider(
                WatchGridViewHolder::class.java,
                R.layout.list_item_16
            )
        else
            ViewHolderProvider(
                WatchListViewHolder::class.java,
                R.layout.list_item_15
            )

    /**
     * Both this fragment and the hosting activity get action bar clicks; the cast expects the host
     * to be a BaseActivity.
     */
    override fun getActionBarElementClickListeners(): List<ActionBarView.OnActionBarElementClick> =
        listOf(this, activity as BaseActivity)

    /**
     * Grid mode uses 15-unit side margins around its two columns; list mode draws vertical
     * dividers instead.
     */
    override fun getItemDecoration(): RecyclerView.ItemDecoration =
        if (showGridLayout) MarginItemDecoration(15, 0, 15, 0)
        else DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)

    override fun getLayoutManager(): RecyclerView.LayoutManager =
        if (showGridLayout) GridLayoutManager(requireContext(), 2)
        else LinearLayoutManager(requireContext())

    /**
     * The body runs only when a "serializable" argument exists, read as a WatchType; the title is
     * refreshed because getActionBarTitle depends on type.
     */
    override fun checkArguments() {
        arguments?.getSerializable("serializable")?.let {
            type = it as WatchType
            updateActionBar()
            hideFilterButtonsIfDesiredType()
        }
    }

    override fun loadItems(
        shouldRefresh: Boolean,
        onItemsLoad: OnItemsLoad<Watch>
    ) {
        // Rows are cleared first, so the list stays empty until the presenter answers.
        adapter.clearItems()
        watchPresenter?.loadWatches(type) {
            // A "No Items" error always shows the empty-state view; any other error shows it only
            // if the adapter has no rows.
            when (it) {
                is Response.Success -> {
                    // A mutable copy, so later swipes and deletes can edit it without touching the
                    // response data.
                    watches = it.data.toMutableList()
                    onItemsLoad.onSuccess(watches)
                    hideAddWatchView()
                    // The add limit is rechecked against the freshly loaded count.
                    checkIfAddButtonShouldBeEnabled()
                }
                is Response.Error -> when (it.error) {
                    "No Items" -> showAddWatchViewIfRequired(0)
                    else -> showAddWatchViewIfRequired(adapter.itemCount)
                }
            }
        }
    }

    /**
     * Acts only when rows exist, and also drops the empty-state click listener so it can't open
     * the create screen while hidden.
     */
    private fun hideAddWatchView() {
        if (adapter.itemCount > 0) {
            requireView().findViewById<View>(R.id.add_watch_container)?.visibility = android.view.View.GONE
            requireView().findViewById<ImageView>(R.id.add_watch)?.setOnClickListener(null)
        }
    }

    /**
     * Shows the empty-state view and its add action only for a count of 0; any other count leaves
     * the view unchanged.
     */
    private fun showAddWatchViewIfRequired(itemCount: Int) {
        if (itemCount == 0) {
            requireView().findViewById<View>(R.id.add_watch_container)?.visibility = android.view.View.VISIBLE
            requireView().findViewById<ImageView>(R.id.add_watch)?.setOnClickListener {
                navigator.openFragment(SerializableFragmentFactory(CreateWatchFragment(), type))
                (activity as? MainActivity)?.hideButtonNavigationBar()
            }
        }
    }

    private fun checkIfAddButtonShouldBeEnabled() {
        val shouldBeEnabled = isWatchesSizeWithinVersionRequirements()

        requireView().findViewById<ImageView>(R.id.add)?.isEnabled = shouldBeEnabled
        requireView().findViewById<ImageView>(R.id.add_watch)?.isEnabled = shouldBeEnabled
    }

    /**
     * Premium users have no limit; otherwise, with a collectionSize of 10, 9 watches allow adding
     * and 10 do not. A host that isn't a BaseActivity falls back to Configuration.EMPTY.
     */
    private fun isWatchesSizeWithinVersionRequirements(): Boolean {
        val defaultConfiguration: Configuration =
            (activity as? BaseActivity)?.defaultConfiguration ?: Configuration.EMPTY
        val isPremiumVersion = (activity as? BaseActivity)?.isPremiumVersion()?.get() ?: false
        return isPremiumVersion || defaultConfiguration.collectionSize > watches.size
    }

    /**
     * Desired lists hide the list and statistics icons and the bottom navigation; collection lists
     * are left unchanged.
     */
    private fun hideFilterButtonsIfDesiredType() {
        if (type == WatchType.DESIRED) {
            requireView().findViewById<ImageView>(R.id.list)?.visibility = android.view.View.GONE
            requireView().findViewById<ImageView>(R.id.statistics)?.visibility = android.view.View.GONE
            (activity as? MainActivity)?.hideButtonNavigationBar()
        }
    }

    /**
     * Toggles the filter menu, then filters the full watches list, so going from SOLD to
     * COLLECTION does not narrow an already filtered set; a failed filter shows the empty-state
     * view.
     */
    private fun filterBy(filter: WatchFilter) {
        changeMenuVisibility()
        watchPresenter?.filterWatches(filter, watches) {
            when (it) {
                is Response.Success -> adapter.showItems(it.data)
                is Response.Error -> showAddWatchViewIfRequired(0)
            }
        }
    }

    /**
     * The three filter buttons always share one visibility, flipped from the current state of
     * all_watches.
     */
    private fun changeMenuVisibility() {
        val newVisibility =
            if (requireView().findViewById<Button>(R.id.all_watches).visibility == android.view.View.GONE)
                android.view.View.VISIBLE
            else
                android.view.View.GONE

        requireView().findViewById<Button>(R.id.all_watches)?.visibility = newVisibility
        requireView().findViewById<Button>(R.id.collection_watches)?.visibility = newVisibility
        requireView().findViewById<Button>(R.id.sold_watches)?.visibility = newVisibility
    }

    override fun onItemClick(view: View, item: Any) {
        if (item is Watch) {
            // Rows without an image view ignore the click; the transition name matches the
            // shared-element key so the detail screen can animate the image, and the watch id is
            // passed along.
            view.findViewById<View>(R.id.image)?.let { imageView ->
                ViewCompat.setTransitionName(imageView, "watch_image")
                (activity as? MainActivity)?.hideButtonNavigationBar()
                navigator.openFragment(
                    AnimatedFragmentFactory(
                        WatchDetailFragment(),
                        item.id,
                        mapOf("watch_image" to imageView)
                    )
                )
            }
        }
    }

    override fun onClick(elementRes: Int) {
        // Other element ids are left to the other listeners from
        // getActionBarElementClickListeners.
        if (elementRes == R.id.action_list
            || elementRes == R.id.action_grid
        ) {
            showGridLayout = (elementRes == R.id.action_grid)
            // Saved before rebuilding, so the next visit opens in the same layout.
            configuration
                .setShowListElementsAsGrid(showGridLayout)
            updateRecyclerView()
            updateActionBar()
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, position: Int) {
        // Only the adapter row goes here; swiping the last remaining row drops the count to 0 and
        // brings up the empty-state view.
        val watch = adapter.removeItemAt(position) as? Watch
        showAddWatchViewIfRequired(adapter.itemCount)
        watch?.let { showUndoMessage(it, position) }
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        ordering.getAndSet(true)
        // The flag is set whether or not the adapter swap succeeds.
        return adapter.swapItems(fromPosition, toPosition)
    }

    override fun onItemMovementFinished() {
        try {
            // A null recyclerView counts as computing, so nothing runs; notifying during a layout
            // pass is skipped, and any exception from the refresh or the save is printed and
            // dropped.
            if (!(recyclerView?.isComputingLayout ?: true)) {
                adapter.notifyDataSetChanged()
                if (ordering.get()) {
                    ordering.getAndSet(false)
                    updateWatches()
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    private fun showUndoMessage(watch: Watch, position: Int) {
        // One flag per snackbar: onDismissed also fires after the undo action, and the flag
        // cleared there keeps that dismissal from deleting.
        val shouldBeDeleted = AtomicBoolean(true)

        view?.let {
            Snackbar.make(it, R.string.deleted_watch, Snackbar.LENGTH_LONG)
                .setAction(R.string.undo) {
                    shouldBeDeleted.getAndSet(false)
                    restoreWatch(watch, position)
                    checkIfAddButtonShouldBeEnabled()
                }
                .addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                    override fun onDismissed(snackbar: Snackbar?, event: Int) {
                        if (shouldBeDeleted.get()) {
                            // Any dismissal other than undo, including timeout or a swipe of the
                            // snackbar, commits the deletion.
                            deleteWatch(watch, position)
                        }
                    }
                }).show()
        }
    }

    /**
     * On success the watch leaves the backing list and the add limit is rechecked; on failure the
     * row returns to its old position.
     */
    private fun deleteWatch(watch: Watch, position: Int) {
        watchPresenter?.deleteWatch(watch) {
            when (it) {
                is Response.Success -> {
                    watches.remove(watch)
                    checkIfAddButtonShouldBeEnabled()
                }
                is Response.Error -> restoreWatch(watch, position)
            }
        }
    }

    private fun restoreWatch(watch: Watch, position: Int) {
        // A swiped watch stays in the list until its deletion succeeds
        if (!watches.contains(watch)) {
            watches.add(position, watch)
        }
        // The row always goes back into the adapter at the swiped position, even when the backing
        // list already held the watch.
        adapter.addItemAt(position, watch)
        hideAddWatchView()
    }

    private fun updateWatches() {
        // Persists the adapter rows in their current on-screen order.
        watchPresenter?.updateWatchesOrder(adapter.items)
    }

    /**
     * Statistics is visible only for premium users; the activity calls this while the listener is
     * registered.
     */
    override fun onPremiumVersionChanged(isPremium: Boolean) {
        requireView().findViewById<ImageView>(R.id.statistics)?.visibility =
            if (isPremium) android.view.View.VISIBLE else android.view.View.GONE
    }
}
