/*
 * Drives one watch-precision monitoring through its steps: a starting photo, a confirmed start
 * time, an ending photo, a confirmed end time, then a result screen. checkArguments creates a
 * fresh Monitoring. loadData then replaces it with any started one the presenter returns, and the
 * monitoring's state picks startMonitoring, resumeMonitoring or finishMonitoring, which redraw the
 * header, the two time selectors and the photo. When no monitoring comes back, takePhoto checks
 * permissions and captures an image, and the capture handler advances the state. The action button
 * calls checkMonitoringState, which moves the state on and saves; a saved COMPLETED monitoring
 * leads to the result fragment, either after the interstitial ad or directly.
 */
package com.seltalio.icairos.watch.presentation.fragments

import android.Manifest
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.seltalio.cerbero.Permission
import com.seltalio.cerbero.PermissionsWizard
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.activities.BaseActivity
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.base.navigator.CategoriesNoHistoryFragmentFactory
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.util.TimeFormatter
import com.seltalio.icairos.watch.domain.model.Monitoring
import com.seltalio.icairos.watch.presentation.views.TimeSelectorView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.ads.AdListener
import com.google.firebase.storage.FirebaseStorage
import com.melbebex.afrodita.GlideApp
import com.melbebex.arconte.ActionBarView
import com.melbebex.narciso.FileItem
import com.melbebex.narciso.FileSourceWizard
import com.melbebex.paynal.InfoMessageView
import java.util.Date
import java.util.UUID

/**
 * Also acts as an action-bar click listener; any element click saves the current monitoring.
 */
class MonitoringFragment: DetailFragment(), ActionBarView.OnActionBarElementClick {

    /**
     * Set in checkArguments before loadData runs, then replaced by the loaded monitoring and
     * changed in place by the state handlers.
     */
    private lateinit var monitoring: Monitoring

    /**
     * Shows the current or ending time, while startSelectorView shows the starting time. Both are
     * created in initializeViewComponents and nulled in releaseComponents, so every use goes
     * through safe calls.
     */
    private var currentSelectorView: TimeSelectorView? = null
    private var startSelectorView: TimeSelectorView? = null

    private var title: TextView? = null
    private var subtitle: TextView? = null
    private var photo: ImageView? = null

    private var action: Button? = null
    private var cancel: Button? = null

    //REQUIRED DATA
    private var watchId: String = NO_WATCH

    /**
     * Label pair passed to the statistics library for this screen.
     */
    override fun getUseInfo(): HermesUseInfo = HermesUseInfo("Monitorización", "Crear/Editar")

    override fun getActionBarLeftIcon(): Int? = R.drawable.ic_left

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        val head = view.findViewById<View>(R.id.starting_date)
        startSelectorView = TimeSelectorView(requireContext(), head).apply {
            showTitle(getString(R.string.starting))
        }

        val current = view.findViewById<View>(R.id.end_date)
        currentSelectorView = TimeSelectorView(requireContext(), current).apply {
            showTitle(getString(R.string.now))
        }

        title = view.findViewById(R.id.title)
        subtitle = view.findViewById(R.id.subtitle)
        photo = view.findViewById(R.id.photo)
        action = view.findViewById(R.id.action)
        cancel = view.findViewById(R.id.cancel)

        showInterstitialAd()
        initializeViewListeners()

        (activity as? MainActivity)?.hideButtonNavigationBar()
        // The root stays hidden until loadData receives a monitoring or a photo is captured; both
        // paths set it back to VISIBLE.
        view.visibility = View.GONE
    }

    /**
     * Releases the selectors and both wizards and drops the view references, then lets the base
     * class finish last.
     */
    override fun releaseComponents() {
        startSelectorView?.release()
        startSelectorView = null

        currentSelectorView?.release()
        currentSelectorView = null

        title = null
        subtitle = null
        photo = null

        action = null
        cancel = null

        filesSourceWizard.release()
        permissionsWizard.release()

        super.releaseComponents()
    }

    override fun checkArguments() {

        arguments?.run {
            // A "categoryId" argument is taken as the watch id and gets its own fresh monitoring.
            getString("categoryId")?.let { watchId ->
                this@MonitoringFragment.watchId = watchId
                createMonitoring(watchId)
            }
        }

        // Without the argument watchId keeps NO_WATCH, and this check still creates a monitoring,
        // so loadData never sees it uninitialized.
        if (!::monitoring.isInitialized) createMonitoring(watchId)

        loadData()
    }

    /**
     * shouldRefresh is not read; every call asks the presenter for the watch's started monitoring.
     */
    override fun loadData(shouldRefresh: Boolean) {

        showLoadingView()

        // Success with data replaces the fresh monitoring. Success with null data returns early
        // and leaves the view hidden. Error starts the flow with a new starting photo.
        watchPresenter?.loadStartedWatchMonitoring(watchId) { response ->

            hideLoadingView()

            // The callback may arrive after the fragment is gone, so results are applied only
            // while the lifecycle is at least CREATED. The loading view is hidden either way.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                when (response) {
                    is Response.Success -> {
                        monitoring = response.data ?: return@loadStartedWatchMonitoring
                        // FINISHING and FINISHED both go to finishMonitoring, which stores
                        // FINISHED. Any other state, such as COMPLETED, matches no branch, and the
                        // view is shown as initialized.
                        when (monitoring.state) {
                            STARTED -> startMonitoring()
                            RESUMED -> resumeMonitoring()
                            FINISHING, FINISHED -> finishMonitoring()
                        }
                        view?.visibility = View.VISIBLE
                    }
                    is Response.Error -> takePhoto()
                }
            }
        }
    }

    private fun initializeViewListeners() {
        action?.setOnClickListener { checkMonitoringState() }
        cancel?.setOnClickListener { deleteMonitoring() }
        photo?.setOnClickListener { onPhotoClick() }
    }

    override fun getMainView(): Int = R.layout.fragment_monitoring

    /**
     * Opens the result only when the monitoring is COMPLETED; an ad closed in any other state
     * leaves the screen as it is.
     */
    override fun getAdListener(): AdListener = object : AdListener() {

        override fun onAdClosed() {
            if (::monitoring.isInitialized && monitoring.state == COMPLETED) {
                showResumeView()
            }
        }
    }

    override fun getActionBarTitle(): Int? = R.string.precission_cheching

    /**
     * Both this fragment and the hosting activity receive action-bar clicks, which requires the
     * host to be a BaseActivity.
     */
    override fun getActionBarElementClickListeners(): List<ActionBarView.OnActionBarElementClick> =
        listOf(this, activity as BaseActivity)

    private fun createMonitoring(watchId: String) {
        // State UNSTARTED marks a monitoring that has no starting photo yet. The UUID gives it an id
        // before anything is saved.
        monitoring = Monitoring(id = UUID.randomUUID().toString(), watchId = watchId, state = Monitoring.UNSTARTED)
    }

    /**
     * Screen for confirming the start. The start selector shows startDate, the capture time of the
     * starting photo, so the user can adjust it before accepting. The current selector is hidden.
     */
    private fun startMonitoring() {

        monitoring.state = STARTED

        val title = getString(R.string.watch_hour)
        val subtitle = getString(R.string.watch_hour_message)
        val action = getString(R.string.accept)

        setHeaderData(title, subtitle, action)

        currentSelectorView?.hide()

        startSelectorView?.show()
        startSelectorView?.showTime(monitoring.startDate)

        showImage(monitoring.startingPhoto, photo)
    }

    /**
     * Screen while the monitoring runs. The title holds startDate twice, once as dd-MM-yyyy and
     * once as HH:mm:ss, and the subtitle is empty. The current selector starts from the present
     * time and is disabled, so it cannot be edited here.
     */
    private fun resumeMonitoring() {

        val title = getString(
            R.string.monitoring_resume_title,
            TimeFormatter.formatDate(Date(monitoring.startDate), "dd-MM-yyyy"),
            TimeFormatter.formatDate(Date(monitoring.startDate), "HH:mm:ss")
        )
        val subtitle = ""
        val action = getString(R.string.finish)

        setHeaderData(title, subtitle, action)

        startSelectorView?.hide()

        currentSelectorView?.run {
            showTime(System.currentTimeMillis())
            showTitle(getString(R.string.monitoring_resume_title_02))
            show()
            start()
            enableView(false)
        }

        showImage(monitoring.startingPhoto, photo)
    }

    /**
     * Screen for confirming the end. The current selector is stopped, set to endDate (the ending
     * photo's capture time) and enabled so the user can correct it.
     */
    private fun finishMonitoring() {

        monitoring.state = FINISHED

        val title = getString(R.string.watch_hour)
        val subtitle = getString(R.string.watch_hour_message)
        val action = getString(R.string.finish)

        setHeaderData(title, subtitle, action)

        startSelectorView?.hide()

        currentSelectorView?.run {
            stop()
            showTitle(getString(R.string.ending))
            showTime(monitoring.endDate)
            enableView(true)
        }

        showImage(monitoring.endPhoto, photo)
    }

    /**
     * Advances the flow from the action button. STARTED becomes RESUMED, with userStartDate read
     * from the start selector (-1 if it is gone). RESUMED keeps its state and captures the ending
     * photo. FINISHED becomes COMPLETED, with userEndDate read and calculateDifference applied.
     * Any other state changes nothing here.
     */
    private fun checkMonitoringState() {

        when (monitoring.state) {
            STARTED -> {
                monitoring.state = RESUMED
                monitoring.userStartDate = startSelectorView?.getTime() ?: -1
                resumeMonitoring()
            }
            RESUMED -> takePhoto()
            FINISHED -> {
                monitoring.state = COMPLETED
                monitoring.userEndDate = currentSelectorView?.getTime() ?: -1
                monitoring.calculateDifference()
            }
        }

        // Runs after every branch, so even a RESUMED tap saves the monitoring as it stands.
        saveMonitoring()
    }

    private fun setHeaderData(title: String, subtitle: String, action: String) {

        this.title?.text = title
        this.subtitle?.text = subtitle
        this.action?.text = action
    }

    private fun saveMonitoring() {
        // A monitoring still UNSTARTED has no starting photo yet and is never saved.
        if (monitoring.state == Monitoring.UNSTARTED) return

        // Only a successful save of a COMPLETED monitoring moves on; any other outcome stays on
        // this screen.
        watchPresenter?.saveWatchMonitoring(monitoring) { response ->

            if (response is Response.Success) {

                if (monitoring.state == COMPLETED) {
                    showAdsOrOpenResumeView()
                }
            }
        }
    }

    /**
     * Shows the loaded interstitial first, and its onAdClosed then opens the result. Without a
     * loaded ad the result opens at once.
     */
    private fun showAdsOrOpenResumeView() {

        if (adView?.isInterstitialAdLoaded() == true) {
            showInterstitialAd()
        } else {
            showResumeView()
        }
    }

    private fun showResumeView() {

        // With a watch, the result fragment gets the monitoring id; without one it gets NO_WATCH.
        navigator.openFragment(
            CategoriesNoHistoryFragmentFactory(
                fragment = MonitoringDetailFragment(),
                categoryId = if (watchId != NO_WATCH) monitoring.id else NO_WATCH,
                titleRef = R.string.result
            )
        )
    }

    /**
     * Deletes only after the user confirms with OK; any other button leaves everything as is.
     */
    private fun deleteMonitoring() {
        messageView?.showInteractiveDialog(
            titleRes = R.string.stop_monitoring,
            messageRes = R.string.stop_monitoring_message,
            listener = object : InfoMessageView.OnDialogButtonClick {

                override fun onClick(button: InfoMessageView.OnDialogButtonClick.Id) {
                    when(button) {
                        InfoMessageView.OnDialogButtonClick.Id.OK -> delete()
                        else -> {}
                    }
                }
            }
        )
    }

    /**
     * The fragment closes whatever the outcome; on error a fade message is shown first.
     */
    private fun delete() {
        watchPresenter?.deleteWatchMonitoring(watchId, monitoring.id) {
            when(it) {
                is Response.Success -> navigator.closeCurrentFragment()
                is Response.Error -> {
                    messageView?.showFadeMessage(R.string.error_deleting_monitoring)
                    navigator.closeCurrentFragment()
                }
            }
        }
    }

    /**
     * Storage and camera permissions are checked before capture. If any is missing, the user is
     * told and the fragment closes.
     */
    private fun takePhoto() {
        permissionsWizard.withPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        ).withListener(object : PermissionsWizard.OnPermissionResult {
            override fun onPermissionsGranted() {
                selectImage()
            }

            override fun onPermissionsMissing(permissions: List<Permission>) {
                messageView?.showInfoDialog(R.string.permission_refused, R.string.permission_refused_message)
                navigator.closeCurrentFragment()
            }

        }).check()
    }

    /**
     * Captures an image with a grill overlay. On a capture error, dismissing the dialog closes the
     * fragment.
     */
    private fun selectImage() {

        filesSourceWizard.withListener(object : FileSourceWizard.OnFileSelected {
            override fun onErrorSelectingFile(error: String) {
                messageView?.showInteractiveDialog(
                    titleRes = R.string.error,
                    messageRes = R.string.unable_to_load_image,
                    listener = object : InfoMessageView.OnDialogButtonClick {

                        override fun onClick(button: InfoMessageView.OnDialogButtonClick.Id) {
                            when (button) {
                                InfoMessageView.OnDialogButtonClick.Id.DISMISS -> navigator.closeCurrentFragment()
                                else -> {}
                            }
                        }
                    }
                )
            }

            override fun onFileSelected(files: List<FileItem>) {

                // Only the first file is used, and an empty list changes nothing. The capture
                // time, not a selector value, becomes startDate or endDate.
                if (files.isNotEmpty()) {
                    val time = System.currentTimeMillis()
                    val item = files[0]

                    // The captured file's path is handed to the fullscreen viewer before the state
                    // is applied.
                    fullscreenWizard?.withImage(item.path)

                    // The photo's meaning depends on state: with UNSTARTED it is the starting photo, with
                    // RESUMED the ending photo. Any other state ignores it.
                    when (monitoring.state) {
                        Monitoring.UNSTARTED -> {
                            monitoring.startDate = time
                            monitoring.startingPhoto = item.uri.toString()
                            startMonitoring()
                        }
                        RESUMED -> {
                            monitoring.endDate = time
                            monitoring.endPhoto = item.uri.toString()
                            finishMonitoring()
                        }
                    }

                    // Needed when capture is the first step, since loadData's Error path leaves
                    // the root GONE until a photo arrives.
                    view?.visibility = View.VISIBLE
                }
            }
        }).withGrillDrawable(R.drawable.photo_grill)
            .captureImage()
    }

    /**
     * Paths starting with FIREBASE_STORAGE_FOLDER load as Firebase Storage references and all
     * others as URIs; both fit the Comparable model passed to Glide. A failed load shows the
     * sample photo.
     */
    private fun showImage(url: String, imageView: ImageView?) {

        val model: Comparable<*> = if (url.startsWith(FIREBASE_STORAGE_FOLDER)) {
            FirebaseStorage.getInstance()
                .reference
                .child(url)
        } else {
            Uri.parse(url)
        }

        imageView?.run {
            GlideApp.with(requireContext().applicationContext)
                .load(model)
                .error(R.drawable.sample_photo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(this)
        }
    }

    /**
     * elementRes is ignored: any action-bar element saves, and saveMonitoring skips only an
     * UNSTARTED monitoring.
     */
    override fun onClick(elementRes: Int) {

        saveMonitoring()
    }

    private fun onPhotoClick() {

        // STARTED and RESUMED show the starting photo; every other state shows the ending photo.
        if (monitoring.state == STARTED || monitoring.state == RESUMED) {
            openFullscreenImage(monitoring.startingPhoto)
        } else {
            openFullscreenImage(monitoring.endPhoto)
        }
    }

    /**
     * Uses the same prefix rule as showImage, but opens the image in the fullscreen viewer.
     */
    private fun openFullscreenImage(url: String) {

        if (url.startsWith(FIREBASE_STORAGE_FOLDER)) {

            fullscreenWizard.withFirebaseReference(
                reference = FirebaseStorage.getInstance()
                    .reference
                    .child(url)
            ).show()

        } else {

            fullscreenWizard.withImage(url)
                .show()
        }
    }

    companion object {

        /**
         * Public marker for "no watch given", also sent as categoryId to the result fragment.
         */
        const val NO_WATCH = "NO_WATCH"

        // Monitoring states
        private const val STARTED = 0
        private const val RESUMED = 1
        /**
         * Read only in loadData, where it is handled like FINISHED.
         */
        private const val FINISHING = 2
        private const val FINISHED = 3
        private const val COMPLETED = 4

        // Paths with this prefix point to Firebase Storage
        private const val FIREBASE_STORAGE_FOLDER = "imagenes"
    }
}
