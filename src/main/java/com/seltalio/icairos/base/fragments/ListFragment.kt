/*
 * Shows a list of items in a RecyclerView inside a pull-to-refresh layout, leaving subclasses to
 * supply the loading, view holders, click handling and empty-state message.
 * initializeViewComponents wires the layout manager, decoration, shared adapter, swipe gestures
 * and refresh listener, and a pull calls loadData(true). loadData starts the spinner and passes a
 * callback to loadItems, which fills the adapter and either hides the message view or shows the
 * error message when the adapter is empty. releaseComponents drops the view references, and
 * updateRecyclerView re-applies layout and decorations to the existing list.
 */
package com.seltalio.icairos.base.fragments

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.activities.BaseActivity
import com.seltalio.icairos.base.components.GestureItemTouchHelper
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.melbebex.arconte.ActionBarView
import com.melbebex.paynal.InfoMessageView

abstract class ListFragment<Item> : BaseFragment() {
    protected var recyclerView: RecyclerView? = null
    protected var loadingView: SwipeRefreshLayout? = null
    /**
     * Lazy, so the abstract getViewHolderProvider() is read on first use and not during base-class
     * construction, before subclass properties are initialized.
     */
    protected val adapter: ItemsAdapter<Item> by lazy {
        ItemsAdapter(getViewHolderProvider())
    }

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        loadingView = view.findViewById(R.id.loading_view)
        loadingView?.setColorSchemeColors(
            getColor(R.color.colorPrimary),
            getColor(R.color.colorPrimaryDark),
            getColor(R.color.colorAccent)
        )

        recyclerView = view.findViewById(R.id.recycler_view)

        recyclerView?.run {
            // getLayoutManager builds a new manager on each call, because one layout manager can
            // belong to only one RecyclerView.
            layoutManager = this@ListFragment.getLayoutManager()
            getItemDecoration()?.let { addItemDecoration(it) }
            adapter = this@ListFragment.adapter
        }

        getOnItemTouchGestureListener()?.let { touchGestureListener ->
            val itemTouchHelper = GestureItemTouchHelper()
            itemTouchHelper.setOnRecyclerItemTouchHelperListener(touchGestureListener)
            // ItemTouchHelper takes the gesture helper as its callback and adds itself to the list
            // as an item decoration, which updateRecyclerView relies on to keep it.
            ItemTouchHelper(itemTouchHelper).attachToRecyclerView(recyclerView)
        }

        loadingView?.setOnRefreshListener {
            loadData(true)
        }

        getOnItemClickListener()?.let {
            adapter.addOnItemClickListener(it)
        }
    }

    override fun releaseComponents() {
        // The lazily built adapter outlives the view, so it is detached here so that it stops
        // holding the old RecyclerView as an observer.
        recyclerView?.adapter = null
        recyclerView = null
        loadingView = null
        super.releaseComponents()
    }

    override fun checkArguments() {

    }

    override fun getActionBarLeftIcon(): Int? = R.drawable.ic_menu

    override fun getActionBarMenu(): Int? = null

    override fun getActionBarTitle(): Int? = null

    override fun getActionBarColor(): Int? = R.color.colorPrimary

    override fun getActionBarElementClickListeners(): List<ActionBarView.OnActionBarElementClick> {
        // The host activity must be a BaseActivity; any other host makes this cast throw.
        return listOf(activity as BaseActivity)
    }

    override fun getCompositeActionBar(): Int = R.id.left_action_bar

    override fun getSingleActionBar(): Int = R.id.action_bar

    override fun loadData(shouldRefresh: Boolean) {
        // The spinner stays on until a callback arrives while the fragment is at least CREATED, so
        // if loadItems never calls back, it keeps spinning.
        loadingView?.isRefreshing = true

        loadItems(
            shouldRefresh,
            object : OnItemsLoad<Item> {
                override fun onSuccess(items: List<Item>) {
                    // Results can arrive after the fragment is destroyed, so the adapter and views
                    // are touched only while the lifecycle is at least CREATED.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        adapter.showItems(items)

                        if (items.isNotEmpty()) {
                            messageView?.hideMessageView()
                        } else {
                            showMessageViewIfNoItems()
                        }

                        loadingView?.isRefreshing = false
                    }
                }

                override fun onError(error: String) {
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        loadingView?.isRefreshing = false
                        // An error keeps whatever the adapter already shows: after an earlier load
                        // of 5 items the list stays and no message appears, while with 0 items the
                        // error message is shown.
                        showMessageViewIfNoItems()
                    }
                }
            }
        )
    }

    override fun getMainView(): Int = R.layout.fragment_list

    private fun getColor(colorRes: Int): Int = ContextCompat.getColor(requireContext(), colorRes)

    private fun showMessageViewIfNoItems() {
        // The message appears only for an empty adapter, and only when the subclass gives a
        // message resource.
        if (adapter.itemCount == 0) {
            getErrorMessage()?.let { messageView?.showMessageView(it) }
        }
    }

    /* List Fragment Methods */

    fun updateRecyclerView() {
        recyclerView?.apply {
            layoutManager = this@ListFragment.getLayoutManager()

            val size = itemDecorationCount
            for (i in 0 until size) {
                try {
                    val itemDecoration = getItemDecorationAt(i)
                    // ItemTouchHelper is itself an item decoration, so it stays attached while the
                    // other decorations are removed.
                    if (itemDecoration !is ItemTouchHelper) {
                        removeItemDecorationAt(i)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            getItemDecoration()?.let { addItemDecoration(it) }
            // Setting the adapter to null and back makes the list drop its current item views and
            // bind them again.
            adapter = null
            adapter = this@ListFragment.adapter
            this@ListFragment.adapter.updateViewHolderProvider(getViewHolderProvider())
        }
    }

    abstract fun getViewHolderProvider(): ViewHolderProvider<Item>

    open fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(requireContext())
    }

    open fun getOnItemTouchGestureListener(): GestureItemTouchHelper.ItemTouchGestureListener? =
        null

    abstract fun getOnItemClickListener(): ItemsAdapter.OnItemClickListener?

    abstract fun getErrorMessage(): Int?

    open fun getItemDecoration(): RecyclerView.ItemDecoration? = null

    /**
     * shouldRefresh is true for a pull to refresh and false by default; results go back only
     * through onItemsLoad.
     */
    abstract fun loadItems(
        shouldRefresh: Boolean = false,
        onItemsLoad: OnItemsLoad<Item>
    )

    interface OnItemsLoad<Item> {
        fun onSuccess(items: List<Item>)

        fun onError(error: String)
    }

    override fun getUseInfo(): HermesUseInfo? = null
}
