/*
 * Shows one watch's recorded use dates as a three-column grid and lets the user switch to a
 * calendar to pick and save dates. checkArguments reads the watch id from the "categoryId"
 * argument and uses it to load the header detail; every later uses load and save through
 * watchPresenter passes that id too. loadItems clears the grid, fetches the uses, sorts them and
 * returns to list mode on success. On error it offers an empty-state button that triggers the add
 * button. The showGridLayout flag picks the action bar menu and decides which view is visible.
 */
package com.seltalio.icairos.watch.presentation.fragments

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.activities.BaseActivity
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.MarginItemDecoration
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.base.fragments.ListFragment
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.watch.presentation.components.UsesViewHolder
import com.seltalio.icairos.watch.presentation.views.CalendarView
import com.melbebex.arconte.ActionBarView

class UsesFragment : ListFragment<Long>(), ActionBarView.OnActionBarElementClick,
  CalendarView.OnSaveClick {

  private var calendarView: CalendarView? = null

  /**
   * Set only by checkArguments, then passed to every presenter call here.
   */
  private var watchId: String = ""
  /**
   * True means grid mode with R.menu.calendar; false means the calendar with R.menu.calendar_alt.
   */
  private var showGridLayout = true
  /**
   * Holds the last loaded sorted dates; they seed the calendar whenever it is opened.
   */
  private var uses: List<Long> = emptyList()

  override fun getMainView(): Int = R.layout.fragment_uses

  override fun getUseInfo(): HermesUseInfo? {
    return HermesUseInfo("Usos", "Crear/Editar")
  }

  override fun getErrorMessage(): Int? = null

  override fun getOnItemClickListener(): ItemsAdapter.OnItemClickListener? = null

  override fun getActionBarLeftIcon(): Int? = R.drawable.ic_left

  override fun onResume() {
    super.onResume()
    // Reloads on every resume, so dates saved elsewhere appear when the fragment returns.
    loadData()
  }

  override fun initializeViewComponents(view: View) {
    super.initializeViewComponents(view)
    initializeCalendarView(view)
    initializeViewListeners()
    (activity as? MainActivity)?.hideButtonNavigationBar()
  }

  override fun releaseComponents() {
    headerView?.hide()
    // Drops the calendar reference along with the released view.
    calendarView = null
    super.releaseComponents()
  }

  override fun checkArguments() {
    arguments?.getString("categoryId")?.let {
      watchId = it
      loadWatchDetail(it)
    }
  }

  override fun getActionBarTitle(): Int? = R.string.use_statistcs

  override fun getActionBarElementClickListeners(): List<ActionBarView.OnActionBarElementClick> {
    return listOf(this, activity as BaseActivity)
  }

  override fun getActionBarMenu(): Int? {
    return if (showGridLayout) R.menu.calendar
    else R.menu.calendar_alt
  }

  override fun getViewHolderProvider(): ViewHolderProvider<Long> {
    return ViewHolderProvider(UsesViewHolder::class.java, R.layout.list_item_22)
  }

  override fun getLayoutManager(): RecyclerView.LayoutManager {
    return GridLayoutManager(requireContext(), 3)
  }

  override fun getItemDecoration(): RecyclerView.ItemDecoration {
    return MarginItemDecoration(20, 20, 20, 20)
  }

  override fun loadItems(shouldRefresh: Boolean, onItemsLoad: ListFragment.OnItemsLoad<Long>) {
    // Clears both the field and the adapter before the async request, so old dates are not shown
    // while loading.
    uses = emptyList()
    adapter.showItems(uses)
    watchPresenter?.loadWatchUses(watchId) {
      if (it is Response.Success) {
        // Sorts ascending by timestamp; for example [300, 100, 200] becomes [100, 200, 300].
        uses = it.data.sortedBy { date -> date }
        onItemsLoad.onSuccess(uses)
        showListView()
        // hideCreateUse checks adapter.itemCount, so it runs after onSuccess has handed the items
        // on.
        hideCreateUse()
      } else if (it is Response.Error) {
        showCreateUse()
        onItemsLoad.onError("")
      }
    }
  }

  private fun initializeCalendarView(view: View) {
    calendarView = CalendarView(
      requireContext(),
      view.findViewById(R.id.calendar_container)
    )
  }

  private fun initializeViewListeners() {
    // Enters edit mode by seeding the calendar with the current uses and switching the menu. The
    // button then hides itself until showListView shows it again.
    requireView().findViewById<ImageView>(R.id.add).setOnClickListener {
      calendarView?.setEditMode(true)
      calendarView?.showDates(uses)
      showGridLayout = false
      updateActionBar()
      it.visibility = View.GONE
    }
    calendarView?.onSaveClickListener = this
  }

  private fun showListView() {
    calendarView?.setEditMode(false)
    calendarView?.hide()
    // Resets the menu straight to the grid variant without changing showGridLayout.
    actionBar?.clearMenu()
    actionBar?.showMenu(R.menu.calendar)
    requireView().findViewById<ImageView>(R.id.add)?.visibility = View.VISIBLE
  }

  private fun loadWatchDetail(watchId: String) {
    watchPresenter?.loadWatchDetail(watchId) {
      if (it is Response.Success) {
        headerView?.setHeaderDetail(it.data)
        headerView?.changeAlpha(1f)
        headerView?.show()
        // sold may be null; the buttons are hidden only when it is exactly true.
        hideAddExpenseButtonsIfSold(it.data.sold)
      } else if (it is Response.Error) {
        headerView?.hide()
      }
    }
  }

  private fun hideAddExpenseButtonsIfSold(isSold: Boolean?) {
    if (isSold == true) {
      requireView().findViewById<ImageView>(R.id.add)?.visibility = View.GONE
      requireView().findViewById<ImageView>(R.id.add_use)?.visibility = View.GONE
    }
  }

  private fun hideCreateUse() {
    if (adapter.itemCount > 0) {
      requireView().findViewById<View>(R.id.add_use_container)?.visibility = View.GONE
      // Removes the empty-state listener once items exist.
      requireView().findViewById<ImageView>(R.id.add_use)?.setOnClickListener(null)
    }
  }

  private fun showCreateUse() {
    if (adapter.itemCount == 0) {
      requireView().findViewById<View>(R.id.add_use_container)?.visibility = View.VISIBLE
      // The empty-state button hides its container and reuses the add button's click, so both
      // paths share one edit-mode setup.
      requireView().findViewById<ImageView>(R.id.add_use)?.setOnClickListener {
        (requireView().findViewById<View>(R.id.add_use_container)).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.add).performClick()
      }
    }
  }

  // Toggles between the grid of uses and the calendar view
  override fun onClick(elementRes: Int) {
    when (elementRes) {
      R.id.action_calendar, R.id.action_calendar_alt -> {
        // Tapping action_calendar sets the flag to false and shows the calendar. Tapping
        // action_calendar_alt sets it to true and reloads the grid.
        showGridLayout = elementRes == R.id.action_calendar_alt
        updateView()
        updateActionBar()
      }
    }
  }

  private fun updateView() {
    if (showGridLayout) {
      calendarView?.hide()
      loadData()
    } else if (!showGridLayout) {
      calendarView?.showDates(uses)
    }
  }

  override fun onSaveClick(dates: List<Long>) {
    // Reloads after the save; the callback ignores the response, so a failed save still triggers a
    // reload.
    watchPresenter?.saveWatchUses(watchId, dates) { loadData() }
  }
}
