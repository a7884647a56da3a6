/*
 * Lists appointments grouped by month and reloads them each time the fragment resumes. loadItems
 * asks for appointments keyed by month and turns each map entry into a section whose header is the
 * key and whose rows are the value. Success or error goes to the OnItemsLoad callback. The action
 * bar's calendar element switches to the calendar screen, and tapping an appointment opens its
 * detail screen by id.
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
import com.seltalio.icairos.base.fragments.ListFragment
import com.seltalio.icairos.base.navigator.DefaultFragmentFactory
import com.seltalio.icairos.base.navigator.DetailFragmentFactory
import com.seltalio.icairos.main.activities.MainActivity
import com.melbebex.arconte.ActionBarView

class AppointmentsFragment :
    ListFragment<ItemHeader<HermesAppointment>>(),
    ItemsAdapter.OnItemClickListener,
    ActionBarView.OnActionBarElementClick {

    override fun getUseInfo() = HermesUseInfo(
        title = "Citas",
        section = "Listado"
    )

    override fun onResume() {
        super.onResume()
        // Reloading on each resume means data changed on a screen opened from here shows up when
        // the user comes back.
        loadData()
    }

    override fun getActionBarTitle() = R.string.menu_appointments

    override fun getActionBarMenu() = R.menu.calendar

    override fun getActionBarElementClickListeners() =
        listOf<ActionBarView.OnActionBarElementClick>(
            this,
            activity as MainActivity
        )

    override fun getOnItemClickListener(): ItemsAdapter.OnItemClickListener? = this

    /**
     * Returns a drawable resource for the error state, not a string.
     */
    override fun getErrorMessage() = R.drawable.no_appointments

    override fun getViewHolderProvider() =
        ViewHolderProvider(
            AppointmentHeaderViewHolder::class.java,
            R.layout.list_item_03
        )

    override fun loadItems(shouldRefresh: Boolean, onItemsLoad: ListFragment.OnItemsLoad<ItemHeader<HermesAppointment>>) {
        // shouldRefresh is passed straight through, unlike in the calendar screen, where it isn't
        // used.
        hermesAppointments.getAppointmentsByMonth(shouldRefresh) { response ->
            when (response) {
                is Response.Success -> onItemsLoad.onSuccess(
                    response.data.map {
                        // Sections appear in the response map's iteration order; for example, two
                        // month keys give two headers, each over that month's appointments.
                        ItemHeader(it.key, it.value)
                    }
                )
                is Response.Error -> onItemsLoad.onError(response.error)
            }
        }
    }

    override fun onClick(elementRes: Int) {
        when (elementRes) {
            // Any other element id is ignored here, which leaves it to the activity listener.
            R.id.action_calendar -> navigator.openFragment(DefaultFragmentFactory(AppointmentsCalendarFragment()))
        }
    }

    override fun onItemClick(view: View, item: Any) {
        // Only appointment rows open a detail screen; any other item is ignored.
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
