/*
 * Shows the detail of one resource. loadData fetches it by itemId, and on success showData sets
 * the action bar title, header images and text fields. It then makes the address, phone and email
 * rows open the map screen, the dialer and the mail composer. A failed fetch shows an info dialog
 * instead of the data.
 */
package com.seltalio.icairos.directory.fragments

import android.view.View

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.resource_repository.api.HermesResourcesDirectory
import com.seltalio.hermes.clean.resource_repository.domain.model.HermesResource
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.base.navigator.DetailFragmentFactory
import com.seltalio.icairos.base.navigator.DialPhoneActivityFactory
import com.seltalio.icairos.base.navigator.SendMailActivityFactory
import com.seltalio.icairos.main.activities.MainActivity
import com.melbebex.arconte.ActionBarView

class DirectoryDetailFragment: DetailFragment(), ActionBarView.OnActionBarElementClick {

    override fun getUseInfo() = HermesUseInfo("Directorio de recursos", "Detalle")

    override fun loadData(shouldRefresh: Boolean) {
        // Each call builds a new directory from requireContext(), which throws if the fragment is
        // detached, and shouldRefresh is not passed on.
        HermesResourcesDirectory(requireContext()).getResourceDetail(itemId) {
            if (it is Response.Success) {
                showData(it.data)
            } else if (it is Response.Error) {
                // If messageView is null, the failure shows nothing.
                messageView?.showInfoDialog(R.string.error, R.string.unable_to_load_message_detail)
            }
        }
    }

    override fun getMainView(): Int {
        return R.layout.fragment_resource_detail
    }

    /**
     * Unlike the list screen, this puts the activity's listener first; the host must be a
     * MainActivity or the cast throws.
     */
    override fun getActionBarElementClickListeners(): List<ActionBarView.OnActionBarElementClick> =
        listOf(activity as MainActivity, this)

    /**
     * Null fields are shown as empty strings, so showField always gets a non-null value.
     */
    private fun showData(resource: HermesResource) {
        actionBar?.apply {
            showTitle(resource.name ?: "")
        }

        showHeader(resource)

        showField(resource.name ?: "", R.id.title)
        showField(resource.description ?: "", R.id.description)
        showField(resource.address ?: "", R.id.address, R.id.address_container)
        showField(resource.phone ?: "", R.id.phone, R.id.phone_container)
        showField(resource.email ?: "", R.id.email, R.id.email_container)

        // If the fragment's view is gone, view is null and no listeners are attached. The address
        // row opens the map for itemId, not for the address text.
        view?.findViewById<View>(R.id.address_container)?.setOnClickListener {
            navigator.openFragment(DetailFragmentFactory(DirectoryMapFragment(), itemId))
        }

        view?.findViewById<View>(R.id.phone_container)?.setOnClickListener {
            // Uses the resource captured when showData ran; a null phone dials an empty string.
            navigator.openActivity(DialPhoneActivityFactory(resource.phone ?: ""))
        }

        view?.findViewById<View>(R.id.email_container)?.setOnClickListener {
            navigator.openActivity(SendMailActivityFactory(to = resource.email ?: ""))
        }
    }

    private fun showHeader(resource: HermesResource) {
        // With null pictures no header images are set; otherwise every entry's picture is passed,
        // in order, with a dot drawable.
        resource.pictures?.run {
            actionBar?.showExpandedImages(this.map { it.picture }, R.drawable.dot)
        }
    }

    /**
     * Opens the tapped header image full screen.
     */
    override fun onImageClick(url: String) {
        fullscreenWizard.withImage(url).show()
    }
}
