/*
 * Shows the detail of one monitoring. It reads the monitoring id from the arguments, asks
 * watchPresenter for the record, and then fills the photos, dates, clock times, the MonitoringView
 * difference and a rating text. View references are looked up in initializeViewComponents and
 * cleared in releaseComponents. The loaded Monitoring is kept in a field so that photo clicks can
 * open it full screen later. The share action draws the scroll content into a bitmap, writes it as
 * a JPEG in the app's external files directory and opens a share screen with a URI to that file.
 */
package com.seltalio.icairos.watch.presentation.fragments

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.activities.BaseActivity
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.base.navigator.ShareFileActivityFactory
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.util.TimeFormatter
import com.seltalio.icairos.watch.domain.model.Monitoring
import com.seltalio.icairos.watch.presentation.views.MonitoringView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.firebase.storage.FirebaseStorage
import com.melbebex.afrodita.GlideApp
import com.melbebex.arconte.ActionBarView
import com.melbebex.narciso.FileSourceWizard
import java.io.FileOutputStream
import java.util.Date

class MonitoringDetailFragment : DetailFragment(), ActionBarView.OnActionBarElementClick {

    private val reductionFactor = 0.5f

    private var startPhoto: ImageView? = null
    private var endPhoto: ImageView? = null
    private var userStartTime: TextView? = null
    private var userEndTime: TextView? = null
    private var realEndTime: TextView? = null
    private var userStartTimeInfo: AppCompatImageView? = null
    private var userEndTimeInfo: AppCompatImageView? = null
    private var realEndTimeInfo: AppCompatImageView? = null
    private var startingDate: TextView? = null
    private var endDate: TextView? = null
    private var result: TextView? = null
    private var monitoringView: MonitoringView? = null

    /**
     * Stays null until a load succeeds, so a photo tap before then passes null and
     * openFullscreenImage does nothing.
     */
    private var monitoring: Monitoring? = null
    /**
     * Stays empty unless checkArguments finds the "categoryId" argument.
     */
    private var monitoringId: String = ""

    /**
     * --------------------------------------------------------------------------
     *
     * Use info
     *
     * --------------------------------------------------------------------------
     * */


    override fun onImageClick(url: String) {
        super.onImageClick(url)
    }

    override fun getUseInfo(): HermesUseInfo = HermesUseInfo("Monitorización", "Detalle")

    /**
     * --------------------------------------------------------------------------
     *
     * View initialization
     *
     * --------------------------------------------------------------------------
     * */

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        startPhoto = view.findViewById(R.id.start_photo)
        endPhoto = view.findViewById(R.id.end_photo)

        userStartTime = view.findViewById(R.id.user_start_date)
        userEndTime = view.findViewById(R.id.user_end_date)
        realEndTime = view.findViewById(R.id.real_end_date)

        userStartTimeInfo = view.findViewById(R.id.user_start_date_info)
        userEndTimeInfo = view.findViewById(R.id.user_end_date_info)
        realEndTimeInfo = view.findViewById(R.id.real_end_date_info)

        startingDate = view.findViewById(R.id.starting_date)
        endDate = view.findViewById(R.id.end_date)

        monitoringView = view.findViewById(R.id.monitoring_view)
        result = view.findViewById(R.id.result)

        // Runs after the lookups because the listeners are attached through the nullable fields,
        // and a null field would silently get no listener.
        initializeViewListeners()

        (activity as? MainActivity)?.hideButtonNavigationBar()
    }

    private fun initializeViewListeners() {

        // The lambda reads monitoring when the click happens, not when it is registered, so it
        // sees data loaded afterwards.
        startPhoto?.setOnClickListener { openFullscreenImage(monitoring?.startingPhoto) }
        endPhoto?.setOnClickListener { openFullscreenImage(monitoring?.endPhoto) }

        userStartTimeInfo?.setOnClickListener { messageView?.showFadeMessage(getString(R.string.hour_at_start)) }
        userEndTimeInfo?.setOnClickListener { messageView?.showFadeMessage(getString(R.string.hour_at_end)) }
        realEndTimeInfo?.setOnClickListener { messageView?.showFadeMessage(getString(R.string.hour_that_should_be)) }

    }

    override fun getMainView(): Int = R.layout.fragment_monitoring_detail

    override fun releaseComponents() {
        startPhoto = null
        endPhoto = null
        startingDate = null
        endDate = null
        result = null
        monitoringView = null

        super.releaseComponents()
    }

    /**
     * --------------------------------------------------------------------------
     *
     * Arguments check
     *
     * --------------------------------------------------------------------------
     * */

    override fun checkArguments() {
        // The id arrives under the "categoryId" key, and nothing is loaded when that key is
        // absent.
        arguments?.getString("categoryId")?.let {
            monitoringId = it
            loadData()
        }
    }

    override fun loadData(shouldRefresh: Boolean) {
        showLoadingView()

        // The loading view is hidden for every response, but only a Success with non-null data
        // fills the screen; an Error or null data leaves the views as laid out.
        watchPresenter?.loadWatchMonitoring(monitoringId) { response ->
            hideLoadingView()

            when (response) {
                is Response.Success -> response.data?.let { showMonitoringDetail(it) }
                is Response.Error -> {
                }
            }
        }
    }

    /**
     * --------------------------------------------------------------------------
     *
     * Action bar
     *
     * --------------------------------------------------------------------------
     * */

    override fun getActionBarTitle(): Int? = R.string.monitor

    override fun getActionBarMenu(): Int? = R.menu.share

    override fun getActionBarLeftIcon(): Int? = R.drawable.ic_left

    /**
     * Action bar clicks go to the hosting activity first and then to this fragment; the hard cast
     * throws if the activity is null or is not a BaseActivity.
     */
    override fun getActionBarElementClickListeners(): List<ActionBarView.OnActionBarElementClick> =
        listOf(activity as BaseActivity, this)

    /**
     * --------------------------------------------------------------------------
     *
     * Main functions
     *
     * --------------------------------------------------------------------------
     * */

    private fun showMonitoringDetail(monitoring: Monitoring) {
        this.monitoring = monitoring

        showImage(monitoring.startingPhoto, startPhoto)
        showImage(monitoring.endPhoto, endPhoto)

        // startDate and endDate are passed to Date as they are, so they are used as millisecond
        // values here, without transformSecondsToMillis.
        startingDate?.text = TimeFormatter.formatDate(Date(monitoring.startDate), "dd 'de' MMMM yyyy")
        endDate?.text = TimeFormatter.formatDate(Date(monitoring.endDate), "dd 'de' MMMM yyyy")

        // User times go through transformSecondsToMillis before formatting. The real end below
        // adds the converted start-to-end span to the user start, so a 90,000 ms span after a
        // 10:00:00 start shows 10 : 01 : 30.
        userStartTime?.text =
            TimeFormatter.formatDate(Date(monitoring.transformSecondsToMillis(monitoring.userStartDate)), "HH : mm : ss")
        userEndTime?.text =
            TimeFormatter.formatDate(Date(monitoring.transformSecondsToMillis(monitoring.userEndDate)), "HH : mm : ss")
        // User start time shifted by the expected duration of the monitoring
        realEndTime?.text =
            TimeFormatter.formatDate(
                Date(monitoring.transformSecondsToMillis(monitoring.userStartDate) + (monitoring.transformSecondsToMillis(monitoring.endDate) - monitoring.transformSecondsToMillis(monitoring.startDate))),
                "HH : mm : ss"
            )

        // The Long difference is narrowed to Int for the view, while showResult rates the full
        // Long value.
        monitoringView?.showDifference(monitoring.difference.toInt())
        showResult(monitoring.difference)
    }

    private fun openFullscreenImage(url: String?) {
        url?.let {
            // Paths with the "imagenes" prefix are resolved as Firebase Storage children of the
            // root reference; any other string goes to the wizard as a plain image URL.
            if (url.startsWith("imagenes")) {
                fullscreenWizard.withFirebaseReference(FirebaseStorage.getInstance().reference.child(url)).show()
            } else fullscreenWizard.withImage(url).show()
        }
    }

    /**
     * Uses the same prefix rule as openFullscreenImage, so Glide receives either a
     * StorageReference or a parsed Uri. A failed load shows sample_photo.
     */
    private fun showImage(url: String, imageView: ImageView?) {
        val source: Any =
            if (url.startsWith("imagenes")) FirebaseStorage.getInstance().reference.child(url)
            else Uri.parse(url)

        imageView?.run {
            // The application context ties the request to the application lifecycle instead of
            // this fragment. requireContext throws if the fragment is detached when an image view
            // exists.
            GlideApp.with(requireContext().applicationContext)
                .load(source)
                .centerCrop()
                .error(R.drawable.sample_photo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(this)
        }
    }

    /**
     * The bands are symmetric and double each time, and the when checks them from the narrowest
     * outward, so the first match wins. For example, -5 misses ±4, falls inside ±8 and gives
     * very_good_text. Any magnitude above 128 gives incorrect_text.
     */
    private fun showResult(difference: Long) {
        result?.text = getString(
            when {
                -2 <= difference && 2 >= difference -> R.string.perfect_text
                -4 <= difference && 4 >= difference -> R.string.excelent_text
                -8 <= difference && 8 >= difference -> R.string.very_good_text
                -16 <= difference && 16 >= difference -> R.string.correct_text
                -32 <= difference && 32 >= difference -> R.string.low_text
                -64 <= difference && 64 >= difference -> R.string.very_low_text
                -128 <= difference && 128 >= difference -> R.string.deficient_text
                else -> R.string.incorrect_text
            }
        )
    }

    override fun onClick(elementRes: Int) {
        when (elementRes) {
            R.id.action_share -> {
                try {
                    showLoadingView()

                    // Takes the first child of the NestedScrollView rather than the scroll view
                    // itself, so the whole scrolled content is drawn and not only the visible
                    // part.
                    val view: View? =
                        requireView().findViewById<NestedScrollView>(R.id.main_container)?.getChildAt(0)
                    val bitmap: Bitmap? = getBitmapFromView(view)

                    if (bitmap != null) {
                        // The fixed file name means each share overwrites the previous image.
                        val filename =
                            context?.getExternalFilesDir(null)?.absolutePath + "/" + "monitoring.jpeg"
                        // JPEG quality 100. use closes the stream even if compress throws.
                        FileOutputStream(filename).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                    }

                    hideLoadingView()

                    navigator.openActivity(
                        ShareFileActivityFactory(
                            getString(R.string.share), "image/*",
                            FileSourceWizard(requireContext())
                                .getUriForFile(context?.getExternalFilesDir(null)?.absolutePath + "/monitoring.jpeg")
                        )
                    )
                } catch (e: Exception) {
                    // Any failure in the share flow is only printed, and the loading view is
                    // hidden so it does not stay on screen.
                    e.printStackTrace()
                    hideLoadingView()
                }
            }
        }
    }

    private fun getBitmapFromView(view: View?): Bitmap? {
        var returnedBitmap: Bitmap? = null

        if (view != null) {
            // Allocates 4 bytes per pixel, so a 1080×4000 view takes about 17 MB. createBitmap
            // throws for a zero width or height, for example a view not yet laid out, and
            // onClick's catch absorbs that.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            returnedBitmap = bitmap
        }

        return returnedBitmap
    }
}
