/*
 * Lets the user build one incident from a profile chosen in a spinner, a title, a description, a
 * point picked on a map and up to four images, then submits it through hermesIncidents.
 * initializeViewComponents binds the views and wires the listeners, and loadData fills the spinner
 * and enables the send button. Confirming an address on the map makes the button visible. Tapping
 * it runs buildIncident, which copies the form into the shared incident object, then sendIncident,
 * which maps the result callbacks to field errors, a message, or closing the screen. The map
 * listener writes coordinates into the same incident object, and selectImage writes files into the
 * ImageHolder entries that buildIncident later reads.
 */
package com.seltalio.icairos.incidents.fragments

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.seltalio.cerbero.Permission
import com.seltalio.cerbero.PermissionsWizard
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.incidences.api.HermesIncidents
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncident
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProfile
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsArrayAdapter
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.incidents.components.IncidentProfileViewProvider
import com.seltalio.icairos.incidents.views.IncidenceMapView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.textfield.TextInputLayout
import com.melbebex.afrodita.GlideApp
import com.melbebex.narciso.FileItem
import com.melbebex.narciso.FileSourceWizard
import com.melbebex.paynal.InfoMessageView

class IncidentCreationFragment : DetailFragment() {

    /**
     * A single instance is reused for every send attempt. Latitude and longitude are written only
     * by the map listener, so they keep the values HermesIncident gives them until an address is
     * selected.
     */
    private val incident = HermesIncident()

    override fun getUseInfo() = HermesUseInfo("Incidencias", "Creación")

    private lateinit var profileContainer: ViewGroup
    private lateinit var profiles: Spinner
    private lateinit var title: TextInputLayout
    private lateinit var description: TextInputLayout
    private lateinit var mapView: IncidenceMapView
    private lateinit var action: View

    /**
     * Empty until initializeViewComponents runs. After that it holds four holders, ordered first
     * to fourth, and that order is the order images are sent in.
     */
    private var images: List<ImageHolder?> = listOf()

    override fun getMainView() = R.layout.fragment_incident_creation

    override fun getActionBarTitle(): Int? = R.string.create_incident

    /**
     * shouldRefresh is not read. On success the profiles are shown and the action is enabled; on
     * error the action is disabled. The action also stays hidden until an address is confirmed, so
     * both conditions must be met before the user can send.
     */
    override fun loadData(shouldRefresh: Boolean) {

        hermesIncidents.loadIncidenceProfiles {

            when (it) {

                is Response.Success -> {

                    showProfiles(it.data)
                    action.isEnabled = true
                }

                is Response.Error -> {

                    messageView?.showFadeMessage(R.string.unable_to_load_profiles)
                    action.isEnabled = false
                }
            }
        }
    }

    override fun initializeViewComponents(view: View) {

        super.initializeViewComponents(view)

        profileContainer = view.findViewById(R.id.profile)
        profiles = profileContainer.findViewById(R.id.items)

        title = view.findViewById(R.id.title)
        description = view.findViewById(R.id.description)

        // Visibility and enabled state are driven separately: the map confirmation shows the
        // button, and the profile load enables it. A load that fails after confirmation therefore
        // leaves a visible but disabled button.
        action = view.findViewById<View>(R.id.action).apply {

            visibility = View.GONE
            isEnabled = false
        }

        images = listOf(

            ImageHolder(view.findViewById(R.id.first_image)),
            ImageHolder(view.findViewById(R.id.second_image)),
            ImageHolder(view.findViewById(R.id.third_image)),
            ImageHolder(view.findViewById(R.id.fourth_image))
        )

        title.hint = getString(R.string.title)
        description.hint = getString(R.string.description)

        profileContainer.findViewById<TextView>(R.id.title).text = getString(R.string.profile)

        // mapView must be assigned here, because onViewCreated calls startLocationService on it
        // right after its super call.
        mapView = IncidenceMapView(this, requireContext(), view.findViewById(R.id.map_view), messageView)

        initializeViewListeners()
    }

    private fun initializeViewListeners() {

        // Each listener captures its own holder, so a selected file is written back to the slot
        // that was tapped.
        images.forEach { imageHolder ->

            imageHolder?.imageView?.setOnClickListener {

                onImageClick(imageHolder)
            }
        }

        action.setOnClickListener {

            sendIncident()
        }

        setEditTextErrorListener(title, R.string.no_incident_title)
        setEditTextErrorListener(description, R.string.no_incident_description)

        // Selecting an address only records coordinates. Confirming it reveals the send button,
        // and nothing in this class hides the button again.
        mapView.setOnAddressSelectedListener(object : IncidenceMapView.OnAddressSelected {

            override fun onAddressSelected(latitude: Double, longitude: Double) {

                incident.latitude = latitude
                incident.longitude = longitude
            }

            override fun onAddressConfirmed() {

                action.visibility = View.VISIBLE
            }
        })
    }

    private fun setEditTextErrorListener(layout: TextInputLayout, errorRef: Int) {

        // The error is updated only after an edit. A field the user never touches shows no error
        // until the send validation reports it.
        layout.findViewById<EditText>(R.id.text).addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {

                // Deleting the last character sets the error, and typing any character clears it.
                layout.error = if (s?.isEmpty() == true) getString(errorRef) else null
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun showProfiles(profiles: List<HermesIncidentProfile>) {

        // The current selection is read before the adapter is replaced, because the new adapter
        // resets the spinner. It is restored afterwards by id, so the choice survives the reload
        // that runs on every resume.
        val selectedId = (this.profiles.selectedItem as? HermesIncidentProfile)?.id

        ItemsArrayAdapter(IncidentProfileViewProvider(requireContext())).apply {

            showItems(profiles)
            this@IncidentCreationFragment.profiles.adapter = this
        }

        val position = profiles.indexOfFirst { it.id == selectedId }
        // indexOfFirst returns -1 when the previous profile is no longer listed or nothing was
        // selected; in that case the adapter's default selection stays.
        if (position >= 0) this.profiles.setSelection(position)
    }

    private fun sendIncident() {

        // Every callback below hides the loading view, so each path ends with it dismissed.
        showLoadingView()

        hermesIncidents.sendIncidence(buildIncident(), object : HermesIncidents.SendIncidenceCallback {

            override fun onErrorValidatingFields(fields: Map<HermesIncidents.Field, Int>) {

                hideLoadingView()
                // Only the map keys are used and the Int values are ignored, so each field gets a
                // fixed message. Fields other than NAME and DESCRIPTION show nothing.
                fields.forEach { (field, _) ->

                    when (field) {

                        HermesIncidents.Field.NAME -> showError(title, R.string.no_incident_title)

                        HermesIncidents.Field.DESCRIPTION -> showError(description, R.string.no_incident_description)

                        else -> {}
                    }
                }
            }

            // The errorRef received is not used; a single generic message is shown instead.
            override fun onErrorSendingIncidence(errorRef: Int) {

                hideLoadingView()
                messageView?.showFadeMessage(R.string.unable_to_send_incident)
            }

            override fun onIncidenceSend() {

                hideLoadingView()
                messageView?.showFadeMessage(R.string.incident_created)
                navigator.closeCurrentFragment()
            }
        })
    }

    private fun buildIncident(): HermesIncident {

        incident.profile = HermesIncidentProfile().apply {

            // The profile carries only the selected id, or 0L when the spinner has no selection,
            // for example after the profile load failed.
            id = (profiles.selectedItem as? HermesIncidentProfile)?.id ?: 0L
        }

        incident.name = title.findViewById<EditText>(R.id.text).text.toString()
        incident.description = description.findViewById<EditText>(R.id.text).text.toString()
        // Empty slots are dropped while order is kept. For example, if only the second and fourth
        // slots have files, the list has two items with the second slot's file first.
        incident.images = images
            .filter { it?.fileItem != null }
            .map { it?.fileItem ?: FileItem.EMPTY }

        return incident
    }

    private fun showError(layout: TextInputLayout, errorRef: Int) {

        layout.error = getString(errorRef)
    }

    fun onImageClick(imageHolder: ImageHolder) {

        // Both permissions must be granted before the file chooser opens. If either is missing, a
        // dialog is shown and the holder is left unchanged.
        permissionsWizard
            .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            .withListener(object : PermissionsWizard.OnPermissionResult {

                override fun onPermissionsGranted() {

                    selectImage(imageHolder)
                }

                override fun onPermissionsMissing(permissions: List<Permission>) {

                    messageView?.showInfoDialog(R.string.permission_refused, R.string.permission_refused_message)
                }
            })
            .check()
    }

    private fun selectImage(imageHolder: ImageHolder) {

        filesSourceWizard
            .withListener(object : FileSourceWizard.OnFileSelected {

                override fun onFileSelected(files: List<FileItem>) {

                    // Only the first returned file is kept. Picking again for the same slot
                    // replaces the earlier file.
                    files[0].let { fileItem ->

                        imageHolder.fileItem = fileItem
                        // fileItem is assigned before the image loads, so the file is included in
                        // the send even if the preview falls back to the error drawable.
                        loadImage(fileItem.uri, imageHolder.imageView)
                    }
                }

                override fun onErrorSelectingFile(error: String) {

                    messageView?.showInfoDialog(R.string.error, R.string.unable_to_load_image)
                }
            })
            .selectImage()
    }

    /**
     * A null view skips loading entirely. Glide crops the image to fill the view and caches it on
     * disk.
     */
    private fun loadImage(uri: Uri, view: ImageView?) {

        view?.let {

            GlideApp.with(requireContext())
                .load(uri)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.add_image_normal)
                .into(view)
        }
    }

    override fun releaseComponents() {

        // Both wizards are released before the base class releases its own components.
        permissionsWizard.release()
        filesSourceWizard.release()
        super.releaseComponents()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // Location updates run from view creation until onDestroyView stops them.
        mapView.startLocationService()
    }

    override fun onResume() {

        super.onResume()
        // Reloads profiles on every resume, which replaces the spinner adapter; the selected
        // profile is kept when it is still listed.
        loadData()
    }

    override fun onDestroyView() {

        super.onDestroyView()

        mapView.stopLocationService()
    }

    /**
     * Pairs a preview slot with the file chosen for it. fileItem stays null until a file is
     * selected, and buildIncident uses that null to skip the slot.
     */
    data class ImageHolder(var imageView: ImageView? = null, var fileItem: FileItem? = null)
}
