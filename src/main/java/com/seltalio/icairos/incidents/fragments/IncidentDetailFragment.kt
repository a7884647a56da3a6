/*
 * Shows one incident in full. loadData fetches the incidence for itemId from hermesIncidents and,
 * on success, fills the header images, title, description, date, state icon and action bar title.
 * On failure it shows an error dialog instead. The state ImageView is a lateinit bound in
 * initializeViewComponents, so a load must not complete before that call. Header image clicks
 * arrive through onImageClick and open the image fullscreen.
 */
package com.seltalio.icairos.incidents.fragments

import android.view.View
import android.widget.ImageView
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncident
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentState
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.util.TimeFormatter
import com.melbebex.arconte.ActionBarView

class IncidentDetailFragment : DetailFragment(), ActionBarView.OnActionBarElementClick {

    /**
     * Icon view for the incident's state, set only through setIconState.
     */
    private lateinit var state: ImageView

    override fun getUseInfo() = HermesUseInfo("Incidencias", "Detalle")

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)
        state = view.findViewById(R.id.state)
    }

    override fun loadData(shouldRefresh: Boolean) {
        // A response that is neither Success nor Error is ignored and leaves the screen unchanged.
        hermesIncidents.loadIncidence(itemId) { response ->
            if (response is Response.Success<*>) {
                val incidence = response.data as HermesIncident
                showIncidenceDetail(incidence)

            } else if (response is Response.Error<*>) {
                // The error bundle is used as the string resource for the dialog message when it
                // is one.
                messageView?.showInfoDialog(R.string.error, response.bundle as? Int ?: R.string.unable_to_load_message_detail)
            }
        }
    }

    /**
     * Both the hosting MainActivity and this fragment receive action bar clicks, so the cast needs
     * the fragment to be hosted by MainActivity.
     */
    override fun getActionBarElementClickListeners() = listOf<ActionBarView.OnActionBarElementClick>(activity as MainActivity, this)

    private fun showIncidenceDetail(incident: HermesIncident) {
        showHeader(incident)
        showField(incident.name, R.id.title)
        showField(incident.description, R.id.description)
        // The date, state and title steps run only for non-null values, so a missing one leaves
        // its view unchanged.
        incident.date?.let { showField(TimeFormatter.formatDate(it, "dd-MM-yyyy"), R.id.date) }
        incident.state?.let { setIconState(it) }
        incident.name?.let { actionBar?.showTitle(it) }
    }

    private fun showHeader(incident: HermesIncident) {
        incident.images?.let { images ->
            actionBar?.showExpandedImages(images.map { it.path }, R.drawable.dot)
        }
    }

    private fun setIconState(state: HermesIncidentState) {
        when (state) {
            // ACCEPTED and CANCELED get their own icons, and every other state, including any
            // added later, falls back to the review icon.
            HermesIncidentState.ACCEPTED -> this.state.setImageResource(R.drawable.ic_approbed)
            HermesIncidentState.CANCELED -> this.state.setImageResource(R.drawable.ic_canceled)
            else -> this.state.setImageResource(R.drawable.ic_review)
        }
    }

    override fun getMainView() = R.layout.fragment_incident_detail

    override fun onImageClick(url: String) {
        // The url is the clicked header image, whose paths come from showHeader.
        fullscreenWizard.withImage(url).show()
    }
}
