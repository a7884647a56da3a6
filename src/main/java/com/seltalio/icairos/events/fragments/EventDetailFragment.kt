/*
 * Shows the detail of one event, fetched by itemId through hermesEvents. A successful load stores
 * the event, fills the screen, sets the action bar title and marks the event as read. Tapping the
 * enroll button opens the content owners list. An owner picked there comes back through
 * onItemClick and is subscribed to the event, with the loading view shown until the reply. Tapping
 * the logo opens a fullscreen viewer, which paint gives the event image. The button must be found
 * in initializeViewComponents before paint wires it.
 */
package com.seltalio.icairos.events.fragments

import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner
import com.seltalio.hermes.clean.events.domain.model.HermesEvent
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.base.navigator.SerializableFragmentFactory
import com.seltalio.icairos.contentowners.fragments.ContentOwnersFragment
import com.seltalio.icairos.util.TimeFormatter
import java.io.Serializable

class EventDetailFragment : DetailFragment(), ItemsAdapter.OnItemClickListener {

    /**
     * Stays null until a load succeeds; paint and registration do nothing while it is null.
     */
    private var event: HermesEvent? = null
    /**
     * Set in initializeViewComponents and read by showActionButton during paint.
     */
    private lateinit var action: Button

    override fun getUseInfo(): HermesUseInfo {
        return HermesUseInfo("Eventos", "Detalle")
    }

    override fun getMainView(): Int {
        return R.layout.fragment_event_detail
    }

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)
        action = view.findViewById(R.id.enroll)
        requireView().findViewById<ImageView>(R.id.logo).setOnClickListener {
            fullscreenWizard.show()
        }
    }

    override fun loadData(shouldRefresh: Boolean) {
        // Success stores the event and paints it; an error response tells the user.
        hermesEvents.getEventDetail(itemId) { response ->
            when (response) {
                is Response.Success -> {
                    event = response.data
                    paint()
                }
                is Response.Error -> messageView?.showInfoDialog(R.string.error, R.string.unable_to_load_event)
            }
        }
    }

    private fun paint() {
        event?.let { event ->
            if (event.imageUrl?.isNotEmpty() == true) {
                // Only a non-empty image URL is handed to the fullscreen viewer. The URL still
                // goes to showImage below, together with R.drawable.logo.
                fullscreenWizard.withImage(event.imageUrl!!)
            }
            showImage(event.imageUrl, R.drawable.logo, requireView().findViewById(R.id.logo))
            showField(event.title, R.id.title)
            showField(event.description, R.id.description)
            showField(event.formatSchedule(), R.id.schedule, R.id.schedule_container)
            showField(event.place, R.id.location, R.id.location_container)
            showField(event.formatCapacity(), R.id.seatings, R.id.seating_container)
            showField(event.formatInscribedNumber(), R.id.registered, R.id.registered_container)
            showActionButton()
            actionBar?.showTitle(event.title ?: "")
            // Runs after every successful load, not only the first one.
            hermesEvents.setEventAsRead(itemId)
        }
    }

    private fun HermesEvent.formatSchedule(): String {
        // Builds a start line and an end line, joined by a newline only when both dates exist.
        // With only an end date the result is just the end line; with neither it is "".
        var text = ""
        startDate?.let {
            text = getString(R.string.start, TimeFormatter.formatDate(it, "dd 'de' MMM 'del' yyyy',' HH:mm"))
        }
        endDate?.let {
            if (text.isNotEmpty()) {
                text += "\n"
            }
            text += getString(R.string.end, TimeFormatter.formatDate(it, "dd 'de' MMM 'del' yyyy',' HH:mm"))
        }
        return text
    }

    private fun HermesEvent.formatCapacity(): String? {
        return capacity?.let {
            // A null capacity stays null; zero or less shows the no_capacity text. For example, 0
            // gives that text and 25 gives "25".
            if (it <= 0) {
                getString(R.string.no_capacity)
            } else {
                it.toString()
            }
        }
    }

    private fun HermesEvent.formatInscribedNumber(): String? {
        return inscribedNumber?.let {
            // A null count stays null, and a negative count shows as "0"; for example, -3 gives
            // "0".
            if (it <= 0) {
                0.toString()
            } else {
                it.toString()
            }
        }
    }

    private fun showActionButton() {
        // The owners list gets a Serializable listener that hands a picked HermesContentOwner back
        // to this fragment's onItemClick (a Fragment itself is not Serializable).
        action.setOnClickListener {
            navigator.openFragment(
                SerializableFragmentFactory(
                    ContentOwnersFragment(), OnContentOwnerPicked(this)
                )
            )
        }
    }

    private class OnContentOwnerPicked(@Transient private val fragment: EventDetailFragment?) :
        ItemsAdapter.OnItemClickListener, Serializable {
        override fun onItemClick(view: View, item: Any) { fragment?.onItemClick(view, item) }
    }

    private fun registerContentOwnerInEvent(contentOwner: HermesContentOwner) {
        // The loading view goes up before the event is checked. Each response branch below takes
        // it down before showing its message.
        showLoadingView()
        event?.let { event ->
            hermesEvents.subscribeEvent(event.id, contentOwner.token) { response ->
                when (response) {
                    is Response.Success -> {
                        hideLoadingView()
                        messageView?.showFadeMessage(R.string.event_registration_success)
                    }
                    is Response.Error -> {
                        hideLoadingView()
                        // An Int bundle on the error is used as the string resource for the
                        // message; any other bundle gets the generic failure text.
                        if (response.bundle is Int) {
                            messageView?.showFadeMessage(response.bundle as Int)
                        } else {
                            messageView?.showFadeMessage(R.string.event_registration_failure)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only HermesContentOwner items start a registration; items of any other type are ignored.
     */
    override fun onItemClick(view: View, item: Any) {
        when (item) {
            is HermesContentOwner -> {
                registerContentOwnerInEvent(item)
            }
        }
    }
}
