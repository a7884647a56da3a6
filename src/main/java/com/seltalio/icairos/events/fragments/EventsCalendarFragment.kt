/*
 * Shows events on a calendar. loadCalendarEvents fetches the full event list, and getEventDate
 * gives each event's start time so the calendar can place it. loadItems fetches only the events of
 * the selected date and puts them under one header labelled with that date. Both loads hand their
 * result or error to the ListFragment.OnItemsLoad callback. The list action switches to
 * EventsFragment, and tapping an event opens its detail screen by id.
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
import com.seltalio.icairos.base.fragments.CalendarFragment
import com.seltalio.icairos.base.fragments.ListFragment
import com.seltalio.icairos.base.navigator.DefaultFragmentFactory
import com.seltalio.icairos.base.navigator.DetailFragmentFactory
import com.seltalio.icairos.events.components.EventHeaderViewHolder
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.util.TimeFormatter
import com.melbebex.arconte.ActionBarView

class EventsCalendarFragment : CalendarFragment<HermesEvent>(), ItemsAdapter.OnItemClickListener,
    ActionBarView.OnActionBarElementClick {

    override fun getUseInfo() = HermesUseInfo("Eventos", "Calendario")

    override fun getActionBarTitle(): Int? = R.string.action_calendar

    /**
     * The cast throws ClassCastException when the hosting activity is not a MainActivity. It is
     * checked each time this list is built.
     */
    override fun getActionBarElementClickListeners(): List<ActionBarView.OnActionBarElementClick> =
        listOf<ActionBarView.OnActionBarElementClick>(this, activity as MainActivity)

    override fun getViewHolderProvider(): ViewHolderProvider<ItemHeader<HermesEvent>> =
        ViewHolderProvider(EventHeaderViewHolder::class.java, R.layout.list_item_03)

    override fun getOnItemClickListener(): ItemsAdapter.OnItemClickListener = this

    override fun loadItems(
        shouldRefresh: Boolean,
        onItemsLoad: ListFragment.OnItemsLoad<ItemHeader<HermesEvent>>
    ) {
        // Inside apply, this is the selected date. When no date is selected, nothing is fetched
        // and the loader gets an error at once.
        selectedDate?.apply {
            // All events of the day go into a single ItemHeader, so the list always has one
            // section. Its label is the date formatted with the month-and-year pattern.
            hermesEvents.getEventsByDate(this) {
                when (it) {
                    is Response.Success -> onItemsLoad.onSuccess(
                        listOf(
                            ItemHeader(
                                TimeFormatter.formatDate(
                                    this,
                                    "MMM yyyy"
                                ), it.data
                            )
                        )
                    )
                    is Response.Error -> onItemsLoad.onError(it.error)
                }
            }
        } ?: onItemsLoad.onError("")
    }

    override fun loadCalendarEvents(onItemsLoad: ListFragment.OnItemsLoad<HermesEvent>) {
        // This call passes a fixed false, whereas loadItems in EventsFragment forwards its
        // shouldRefresh flag.
        hermesEvents.getEvents(false) {
            when (it) {
                is Response.Success -> onItemsLoad.onSuccess(it.data)
                is Response.Error -> onItemsLoad.onError(it.error)
            }
        }
    }

    /**
     * An event with no start date maps to null and has no date on the calendar.
     */
    override fun getEventDate(item: HermesEvent): Long? = item.startDate?.time

    override fun onClick(elementRes: Int) {
        when (elementRes) {
            // Ids other than action_list do nothing here. MainActivity is also registered as a
            // listener for them.
            R.id.action_list -> navigator.openFragment(DefaultFragmentFactory(EventsFragment()))
        }
    }

    override fun onItemClick(view: View, item: Any) {
        when (item) {
            is HermesEvent -> {
                // Only HermesEvent items open a detail screen, passing the event id. Any other
                // item type is ignored.
                navigator.openFragment(DetailFragmentFactory(EventDetailFragment(), item.id))
            }
        }
    }
}
