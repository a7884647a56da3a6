/*
 * Lists events grouped into sections. loadItems requests events keyed by month and turns each map
 * entry into an ItemHeader of that key and its events. It hands the list or the error to the
 * OnItemsLoad callback. The data is reloaded on every resume. The calendar action switches to
 * EventsCalendarFragment, and tapping an event opens its detail screen by id.
 */
package com.seltalio.icairos.events.fragments

import android.view.View
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.events.domain.model.HermesEvent
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemHeader
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.base.fragments.ListFragment
import com.seltalio.icairos.base.navigator.DefaultFragmentFactory
import com.seltalio.icairos.base.navigator.DetailFragmentFactory
import com.seltalio.icairos.events.components.EventHeaderViewHolder
import com.seltalio.icairos.main.activities.MainActivity
import com.melbebex.arconte.ActionBarView

class EventsFragment : ListFragment<ItemHeader<HermesEvent>>(), ItemsAdapter.OnItemClickListener,
    ActionBarView.OnActionBarElementClick {

    override fun getUseInfo() = HermesUseInfo("Eventos", "Listado")

    override fun onResume() {
        super.onResume()
        // The list is fetched again whenever the fragment comes back to the foreground, for
        // example after returning from an event's detail screen.
        loadData()
    }

    override fun getActionBarTitle(): Int? = R.string.menu_events

    override fun getActionBarMenu(): Int? = R.menu.calendar

    override fun getViewHolderProvider(): ViewHolderProvider<ItemHeader<HermesEvent>> =
        ViewHolderProvider(EventHeaderViewHolder::class.java, R.layout.list_item_03)

    /**
     * The cast throws ClassCastException when the hosting activity is not a MainActivity.
     */
    override fun getActionBarElementClickListeners(): List<ActionBarView.OnActionBarElementClick> =
        listOf<ActionBarView.OnActionBarElementClick>(this, activity as MainActivity)

    override fun getOnItemClickListener(): ItemsAdapter.OnItemClickListener = this

    /**
     * This returns a drawable resource id, not a string.
     */
    override fun getErrorMessage(): Int? = R.drawable.no_events

    override fun loadItems(
        shouldRefresh: Boolean,
        onItemsLoad: ListFragment.OnItemsLoad<ItemHeader<HermesEvent>>
    ) {
        // shouldRefresh is passed through unchanged, so the caller of loadItems decides whether a
        // refresh is requested.
        hermesEvents.getEventsByMonth(shouldRefresh) {
            when (it) {
                is Response.Success -> onItemsLoad.onSuccess(it.data.map { ItemHeader(it.key, it.value) }.toList())
                is Response.Error -> onItemsLoad.onError(it.error)
            }
        }
    }

    override fun onClick(elementRes: Int) {
        when (elementRes) {
            // Ids other than action_calendar do nothing in this fragment.
            R.id.action_calendar -> navigator.openFragment(DefaultFragmentFactory(EventsCalendarFragment()))
        }
    }

    override fun onItemClick(view: View, item: Any) {
        when (item) {
            is HermesEvent -> {
                // Only HermesEvent items open EventDetailFragment with the event id. Clicks on
                // other item types are ignored.
                navigator.openFragment(DetailFragmentFactory(EventDetailFragment(), item.id))
            }
        }
    }
}
