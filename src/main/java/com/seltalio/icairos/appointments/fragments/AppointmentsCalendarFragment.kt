/*
 * Shows appointments on a calendar and lists those for the selected day. loadCalendarEvents
 * fetches appointments to mark on the calendar, and getEventDate gives each one its position in
 * time. loadItems fetches the selected day's appointments and wraps them in a single section whose
 * header shows the month and year. Results and failures go back through the OnItemsLoad callback
 * passed in. The action bar's list element switches to the list screen, and tapping an appointment
 * opens its detail screen by id.
 */
package com.seltalio.icairos.appointments.fragments

import android.view.View

import com.seltalio.hermes.clean.appointments.domain.model.HermesAppointment
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.appointments.components.AppointmentHeaderViewHolder
import com.seltalio.icairos.base.components.ItemHeader
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.base.fragments.CalendarFragment
import com.seltalio.icairos.base.fragments.ListFragment
import com.seltalio.icairos.base.navigator.DefaultFragmentFactory
import com.seltalio.icairos.base.navigator.DetailFragmentFactory
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.util.TimeFormatter
import com.melbebex.arconte.ActionBarView

class AppointmentsCalendarFragment :
    CalendarFragment<HermesAppointment>(),
    ItemsAdapter.OnItemClickListener,
    ActionBarView.OnActionBarElementClick {

    override fun getUseInfo() = HermesUseInfo(
        title = "Citas",
        section = "Calendario"
    )

    override fun getActionBarTitle() = R.string.action_calendar

    /**
     * The fragment handles its own list action, and the activity is registered too. The activity
     * must be a MainActivity, or the cast throws ClassCastException.
     */
    override fun getActionBarElementClickListeners() =
        listOf<ActionBarView.OnActionBarElementClick>(
            this,
            activity as MainActivity
        )

    override fun getOnItemClickListener(): ItemsAdapter.OnItemClickListener? = this

    override fun getViewHolderProvider() =
        ViewHolderProvider(
            AppointmentHeaderViewHolder::class.java,
            R.layout.list_item_03
        )

    override fun loadItems(shouldRefresh: Boolean, onItemsLoad: ListFragment.OnItemsLoad<ItemHeader<HermesAppointment>>) {
        // If no date is selected, nothing is fetched and the callback gets onError with an empty
        // message.
        selectedDate?.let { date ->
            hermesAppointments.getAppointmentsByDate(date) { response ->
                when (response) {
                    is Response.Success -> onItemsLoad.onSuccess(
                        listOf(
                            ItemHeader(
                                header = TimeFormatter.formatDate(
                                    date = date,
                                    pattern = "MMM yyyy"
                                ),
                                items = response.data
                            )
                        )
                    )
                    is Response.Error -> onItemsLoad.onError("")
                }
            }
            // The return stops this path from also reaching the onError below. Without it, every
            // selected-date load would report an error before the async success arrives.
            return
        }

        onItemsLoad.onError("")
    }

    override fun loadCalendarEvents(onItemsLoad: ListFragment.OnItemsLoad<HermesAppointment>) {
        // Any error text from the response is passed on here, unlike in loadItems.
        hermesAppointments.getAppointments(false) { response ->
            when (response) {
                is Response.Success -> onItemsLoad.onSuccess(response.data)
                is Response.Error -> onItemsLoad.onError(response.error)
            }
        }
    }

    override fun getEventDate(item: HermesAppointment): Long? {
        // Gives the event's time in milliseconds, read from the appointment's date.time.
        return item.date.time
    }

    override fun onClick(elementRes: Int) {
        when (elementRes) {
            // Any other element id is ignored here, which leaves it to the other registered
            // listener.
            R.id.action_list -> navigator.openFragment(DefaultFragmentFactory(AppointmentsFragment()))
        }
    }

    override fun onItemClick(view: View, item: Any) {
        // Taps on any other item type do nothing.
        if (item is HermesAppointment) {
            navigator.openFragment(
                DetailFragmentFactory(
                    AppointmentDetailFragment(),
                    itemId = item.id
                )
            )
        }
    }
}
