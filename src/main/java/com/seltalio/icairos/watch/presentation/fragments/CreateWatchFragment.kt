/*
 * Creates a new watch or edits an existing one. checkArguments may load a watch by id and may read
 * a WatchType that decides which form sections stay visible. A loaded watch replaces that type
 * with one taken from its isDesired flag. On save, the form data is merged with the loaded watch's
 * stored fields and the current photos, then handed to the presenter. Cropped photos come back
 * through onActivityResult into the photo view.
 */
package com.seltalio.icairos.watch.presentation.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.activities.BaseActivity
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.util.hideKeyboard
import com.seltalio.icairos.watch.domain.model.SyncAction
import com.seltalio.icairos.watch.domain.model.Watch
import com.seltalio.icairos.watch.domain.model.WatchType
import com.seltalio.icairos.watch.presentation.views.EditDataView
import com.seltalio.icairos.watch.presentation.views.PhotoView

class CreateWatchFragment : DetailFragment() {

    private var photoView: PhotoView? = null
    private var editDataView: EditDataView? = null
    /**
     * Null while creating; setDataInfo sets it once a detail load succeeds, and saveWatch then
     * copies its stored fields into the saved data.
     */
    private var watch: Watch? = null
    private var save: Button? = null
    /**
     * Falls back to COLLECTION when neither a type argument nor a loaded watch sets it; saveWatch
     * derives isDesired from this value.
     */
    private var watchType = WatchType.COLLECTION

    override fun getMainView(): Int = R.layout.fragment_create_watch

    override fun getUseInfo(): HermesUseInfo = HermesUseInfo("Reloj", "Crear/Editar")

    override fun getActionBarTitle(): Int? = R.string.file

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)
        val context = requireContext()
        this.photoView = PhotoView(context, this, view)
        this.editDataView = EditDataView(context, view)
        this.save = view.findViewById(R.id.save)
        // Photo sizes are restricted only when the activity reports a non-premium version
        this.photoView?.isSizeRestricted((activity as? BaseActivity)?.isPremiumVersion()?.get() == false)
        this.initializeViewListeners()
        (activity as? MainActivity)?.hideButtonNavigationBar()
    }

    override fun releaseComponents() {
        // photoView receives the fragment itself when it is built, and release is called on it
        // before the reference is dropped.
        this.photoView?.release()
        this.photoView = null
        this.editDataView = null
        this.save = null
        super.releaseComponents()
    }

    override fun checkArguments() {
        super.checkArguments()
        // The watch id is passed under the "categoryId" key
        arguments?.getString("categoryId")?.let { this.loadWatchDetail(it) }
        // If the detail load's callback runs after this line, setDataInfo replaces the type read
        // here with one derived from the watch.
        arguments?.getSerializable("serializable")?.let {
            this.watchType = it as WatchType
            this.hideUnnecessaryViews(this.watchType)
        }
    }

    /**
     * DESIRED hides the collection forms and COLLECTION hides the desired forms; any other type
     * leaves both sets visible.
     */
    private fun hideUnnecessaryViews(type: WatchType) {
        when (type) {
            WatchType.DESIRED -> this.editDataView?.hideCollectionForms()
            WatchType.COLLECTION -> this.editDataView?.hideDesiredForms()
            else -> Unit
        }
    }

    /**
     * The loading view shown here is hidden by the error branch below, or by setDataInfo on
     * success.
     */
    private fun loadWatchDetail(watchId: String) {
        this.showLoadingView()
        this.watchPresenter?.loadWatchDetail(watchId) {
            when (it) {
                is Response.Success -> this.setDataInfo(it.data)
                is Response.Error -> {
                    this.hideLoadingView()
                    this.messageView?.showInfoDialog(R.string.error, R.string.unable_to_load_watch_detail)
                }
            }
        }
    }

    private fun initializeViewListeners() {
        this.save?.setOnClickListener { this.saveWatch() }
    }

    /**
     * Example: a watch with isDesired = true sets DESIRED, so the collection forms are hidden
     * whatever type argument was passed. The photos go to the view as a new mutable list, or as
     * null if the watch has none.
     */
    private fun setDataInfo(watch: Watch) {
        this.watch = watch
        this.watchType = if (watch.isDesired) WatchType.DESIRED else WatchType.COLLECTION
        this.editDataView?.setData(watch)
        this.photoView?.setPhotos(watch.photos?.toMutableList())
        this.hideUnnecessaryViews(this.watchType)
        this.hideLoadingView()
    }

    private fun saveWatch() {
        this.save?.let { hideKeyboard(it) }
        // A null result, or a null editDataView after release, shows the empty-brand message and
        // stops before any field is merged.
        val watchData = this.editDataView?.getWatchData() ?: run {
            this.messageView?.showFadeMessage(R.string.empty_brand)
            return
        }
        // Reusing the loaded id makes the save update that watch, keeping its monitoring flag,
        // order and health. A new watch keeps whatever id getWatchData set.
        this.watch?.let { watchData.id = it.id; watchData.isMonitoring = it.isMonitoring; watchData.order = it.order; watchData.health = it.health }
        watchData.syncAction = SyncAction.CREATE
        watchData.photos = this.photoView?.getWatchPhotos()
        // For a new watch, this.watch is null, so expenses, monitorings and uses are saved as
        // null.
        watchData.expenses = this.watch?.expenses
        watchData.monitorings = this.watch?.monitorings
        watchData.uses = this.watch?.uses
        watchData.isDesired = this.watchType == WatchType.DESIRED
        // The brand is checked only after the merge; a null or empty brand aborts without calling
        // the presenter.
        if (watchData.brand.isNullOrEmpty()) {
            this.messageView?.showFadeMessage(R.string.empty_brand)
            return
        }

        // On success the fragment closes. On error it stays open with the entered data, so the
        // save can be tried again.
        this.watchPresenter?.saveWatch(watchData) {
            this.hideLoadingView()
            when (it) {
                is Response.Success -> {
                    this.messageView?.showFadeMessage(R.string.watch_successfully_created)
                    this.navigator.closeCurrentFragment()
                }

                is Response.Error -> this.messageView?.showFadeMessage(R.string.unable_to_save_watch)
            }
        }
    }

    /**
     * Only a successful CROP_IMAGES result that carries a "uri" list updates the photos. Any other
     * request code, or a cancelled crop, is passed to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            requestCode == PhotoView.CROP_IMAGES && resultCode == Activity.RESULT_OK ->
                data?.getParcelableArrayListExtra<Uri>("uri")?.let { this.photoView?.updatePhotos(it) }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
