/*
 * Shows the detail screen for one watch. checkArguments reads the "categoryId" argument, asks
 * watchPresenter to load that watch, and showWatchDetail fills the header, photo carousel, prices,
 * brand logo, health icon and DetailView from the result. The loaded Watch is kept in a field so
 * the delete dialog can later pass it back to the presenter, and watchId is reused by every
 * navigation button. showCarousel and showWatchData only have an effect once
 * initializeViewComponents has set carousel, photoContainer and detailView, and releaseComponents
 * clears them again.
 */
package com.seltalio.icairos.watch.presentation.fragments

import android.graphics.BitmapFactory
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.activities.BaseActivity
import com.seltalio.icairos.base.components.ItemsPagerAdapter
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.base.navigator.CategoriesFragmentFactory
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.util.getFormattedPrice
import com.seltalio.icairos.watch.domain.model.Photo
import com.seltalio.icairos.watch.domain.model.Watch
import com.seltalio.icairos.watch.presentation.components.PhotoViewPagerProvider
import com.seltalio.icairos.watch.presentation.views.DetailView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.storage.FirebaseStorage
import com.melbebex.paynal.InfoMessageView

import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean

class WatchDetailFragment : DetailFragment(), ItemsPagerAdapter.OnItemClickListener {

    /**
     * Created on first use and reused for every photo list, so the same adapter is reattached and
     * refilled rather than rebuilt; initializeViewListeners registers this fragment as its click
     * target.
     */
    private val photos by lazy { ItemsPagerAdapter(PhotoViewPagerProvider()) }

    /**
     * Stays empty unless the arguments hold "categoryId"; in that case no load happens and the
     * buttons navigate with an empty id.
     */
    private var watchId: String = ""
    private var carousel: View? = null
    private var photoContainer: ViewPager? = null
    private var detailView: DetailView? = null

    private var watch: Watch? = null

    /**
     * Written when a watch loads and read by the monitorization click handler. It is false until
     * then, so a click before loading finishes opens MonitoringsFragment.
     */
    private var isMonitoring = AtomicBoolean(false)

    override fun getUseInfo() = HermesUseInfo("Reloj", "Detalle")

    override fun getMainView(): Int = R.layout.fragment_watch_detail

    override fun getActionBarTitle() = R.string.file

    override fun checkArguments() {
        // Runs before loading starts. showWatchDetail may hide the same three buttons again for a
        // desired watch, so a premium user still does not see them on a desired watch.
        hideOptionsButtonIfLiteVersion()
        arguments?.getString("categoryId")?.let { id ->
            watchId = id
            loadWatchDetail(id)
        }
    }

    override fun initializeViewComponents(view: View){
        super.initializeViewComponents(view)
        detailView = DetailView(requireContext(), view)
        carousel = view.findViewById(R.id.carousel)
        photoContainer = view.findViewById(R.id.container)
        (activity as? MainActivity)?.hideButtonNavigationBar()
        initializeViewListeners()
        initializeAnimations()
        showBannerAd()
    }

    private fun initializeViewListeners() {
        requireView().findViewById<ImageButton>(R.id.expenses)?.setOnClickListener {
            navigator
                .openFragment(CategoriesFragmentFactory(ExpensesFragment(), watchId, R.string.expenses))
        }
        requireView().findViewById<RelativeLayout>(R.id.monitorization)?.setOnClickListener {
            // A watch that is being monitored opens the precision check for the current run;
            // otherwise the user gets the list of monitorings.
            if(isMonitoring.get()) {
                navigator
                    .openFragment(CategoriesFragmentFactory(MonitoringFragment(), watchId, R.string.precission_cheching))
            } else {
                navigator
                    .openFragment(CategoriesFragmentFactory(MonitoringsFragment(), watchId, R.string.monitoring))
            }
        }
        requireView().findViewById<ImageButton>(R.id.statistics)?.setOnClickListener {
            navigator
                .openFragment(CategoriesFragmentFactory(UsesFragment(), watchId, R.string.use_statistcs))
        }
        requireView().findViewById<ImageView>(R.id.edit)?.setOnClickListener {
            navigator
                .openFragment(CategoriesFragmentFactory(CreateWatchFragment(), watchId, R.string.file))
        }
        requireView().findViewById<ImageView>(R.id.delete)?.setOnClickListener {
            showInfoMessageAndDelete()
        }
        // Fades the header in as the detail content is scrolled
        requireView().findViewById<NestedScrollView>(R.id.detail_container)?.setOnScrollChangeListener {
            v: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->

            run {
                v?.let {
                    // The ratio is the visible bottom edge divided by the content height. For
                    // example, height 1000, scrollY 200 and a child bottom of 2000 give 0.6. At
                    // scrollY 600 the ratio reaches 0.8 and snaps to 1. scrollY 0 always forces 0,
                    // even when the content is shorter than the view.
                    var percentage = ((it.height.toFloat() + scrollY) / it.getChildAt(0).bottom)
                    if (percentage >= 0.8f) percentage = 1.0f
                    if (scrollY == 0) percentage = 0.0f

                    headerView?.changeAlpha(percentage)
                }
            }
        }
        // Taps on a carousel page are delivered to onClick below.
        photos.addOnItemClickListener(this@WatchDetailFragment)
    }

    private fun showInfoMessageAndDelete() {
        messageView?.showInteractiveDialog(R.string.delete, R.string.delete_message,
            object : InfoMessageView.OnDialogButtonClick { override fun onClick(id: InfoMessageView.OnDialogButtonClick.Id) {
                // Only the OK button deletes; any other button just dismisses the dialog.
                if(id == InfoMessageView.OnDialogButtonClick.Id.OK) {
                    deleteWatch()
                }
            } })
    }

    /**
     * watch is null until loading succeeds, so a delete confirmed before then does nothing. On
     * success the fragment closes after the message; on error the screen stays open.
     */
    private fun deleteWatch() = watch?.let { watch ->
        watchPresenter?.deleteWatch(watch) { response ->
            when(response) {
                is Response.Success -> {
                    messageView?.showFadeMessage(R.string.deleted_watch)
                    navigator.closeCurrentFragment()
                }
                is Response.Error -> messageView?.showFadeMessage(R.string.unable_to_delete_watch)
            }
        }
    }

    override fun releaseComponents() {
        // The adapter is detached before the pager reference is dropped, so the pager no longer
        // holds the lazily created adapter.
        photoContainer?.adapter = null
        photoContainer = null
        carousel = null
        detailView?.release()
        detailView = null
        headerView?.hide()
        super.releaseComponents()
    }

    private fun initializeAnimations() {
        // Fades in over 1000 ms after a 300 ms delay. Edit and delete are disabled from start to
        // end, so they cannot be tapped while they are still appearing.
        val alpha = AlphaAnimation(0.0f, 1.0f).apply {
            interpolator = LinearInterpolator()
            startOffset = 300
            duration = 1000
            setAnimationListener(object : Animation.AnimationListener{
                override fun onAnimationStart(animation: Animation?) {
                    requireView().findViewById<ImageView>(R.id.edit)?.isEnabled = false
                    requireView().findViewById<ImageView>(R.id.delete)?.isEnabled = false
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    requireView().findViewById<ImageView>(R.id.edit)?.isEnabled = true
                    requireView().findViewById<ImageView>(R.id.delete)?.isEnabled = true
                }
            })
        }
        // Grows from nothing to full size around the view's centre, using the same offset and
        // duration as the fade so both finish together at 1300 ms.
        val scale = ScaleAnimation(
            0.0f, 1.0f,
            0.0f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            interpolator = AccelerateDecelerateInterpolator()
            startOffset = 300
            duration = 1000
        }

        // AnimationSet(false) keeps each child's own interpolator. The same alpha and scale
        // instances are shared by both buttons' sets, so the one listener re-enables both buttons.
        requireView().findViewById<ImageView>(R.id.edit)?.startAnimation(
            AnimationSet(false).apply {
                addAnimation(alpha)
                addAnimation(scale)
            }
        )
        requireView().findViewById<ImageView>(R.id.delete)?.startAnimation(
            AnimationSet(false).apply {
                addAnimation(alpha)
                addAnimation(scale)
            }
        )
    }

    private fun hideOptionsButtonIfLiteVersion() {
        // If the activity is missing, is not a BaseActivity, or reports no premium flag, the
        // result is GONE.
        val visibility = if ((activity as? BaseActivity)?.isPremiumVersion()?.get() == true) View.VISIBLE
                       else View.GONE
        requireView().findViewById<ImageButton>(R.id.expenses)?.visibility = visibility
        requireView().findViewById<RelativeLayout>(R.id.monitorization)?.visibility = visibility
        requireView().findViewById<ImageButton>(R.id.statistics)?.visibility = visibility
    }

    private fun loadWatchDetail(watchId: String) {
        showLoadingView()

        // hideLoadingView runs before the branch, so the loading view is cleared on both success
        // and error.
        watchPresenter?.loadWatchDetail(watchId) { response ->

            hideLoadingView()

            when (response) {
                is Response.Success -> {
                    showWatchDetail(response.data)
                }
                is Response.Error -> {
                    messageView?.showInfoDialog(R.string.error, R.string.unable_to_load_watch_detail)
                }
            }
        }
    }

    private fun showWatchDetail(watch: Watch) {
        this@WatchDetailFragment.watch = watch

        // Desired watches hide the expenses, monitoring and statistics buttons.
        if(watch.isDesired) {
            hideActionButtons()
        }

        // A null sold value counts as not sold. Nothing here hides the label again.
        if(watch.sold == true)
            requireView().findViewById<TextView>(R.id.sold)?.visibility = View.VISIBLE

        // The value from updateHealth is mapped to an icon by showHealthIcon.
        showHealthIcon(watch.updateHealth())
        startMonitoringAnimationIfAvailable(watch.isMonitoring)
        showCarousel(watch.photos)
        showModelAndLogo(watch)
        showPrices(watch)

        headerView?.setHeaderDetail(watch)
        detailView?.showWatchData(watch)
    }

    private fun hideActionButtons() {
        requireView().findViewById<ImageButton>(R.id.expenses)?.visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.monitorization)?.visibility = View.GONE
        requireView().findViewById<ImageButton>(R.id.statistics)?.visibility = View.GONE
    }

    private fun startMonitoringAnimationIfAvailable(isMonitoring: Boolean) {
        // The flag is stored first, so the click handler reflects the loaded watch even when no
        // animation starts.
        this.isMonitoring.getAndSet(isMonitoring)
        if(isMonitoring) {
            requireView().findViewById<RelativeLayout>(R.id.monitorization)?.findViewById<View>(R.id.image_references)?.apply {
                RotateAnimation(
                    0.0f, 360.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f)
                    .apply {
                        startTime = System.currentTimeMillis() + 1000
                        interpolator = LinearInterpolator()
                        duration = 1200
                        // A linear interpolator with infinite repeats gives a constant 360-degree
                        // spin every 1200 ms around the icon's centre.
                        repeatCount = Animation.INFINITE
                    }.also { animation ->
                        startAnimation(animation)
                    }
            }
        }
    }

    private fun showHealthIcon(health: Int) {
        // 1 maps to good and 2 to bad; any other value, such as 0 or 3, shows the unknown icon.
        val healthResource =
            if (health == 1) R.drawable.ic_health_good
            else if (health == 2) R.drawable.ic_health_bad
            else R.drawable.ic_health_unkown
        requireView().findViewById<ImageView>(R.id.health)?.setImageResource(healthResource)
    }

    private fun showCarousel(photos: List<Photo>?) = photos?.let { itemPhotos ->
        val dots = carousel?.findViewById<TabLayout>(R.id.dots)

        // An empty list detaches the adapter and leaves the dots unlinked. A null list skips the
        // whole block and leaves the pager as it was.
        if(itemPhotos.isEmpty()) {
            this@WatchDetailFragment.photoContainer?.adapter = null
            this@WatchDetailFragment.photoContainer?.invalidate()
        } else {
            this@WatchDetailFragment.photoContainer?.adapter = this@WatchDetailFragment.photos
            this@WatchDetailFragment.photos.showItems(itemPhotos)

            // Linking the TabLayout to the pager creates one tab per photo page, which serves as
            // the dot indicator.
            dots?.setupWithViewPager(this@WatchDetailFragment.photoContainer)
        }
    }

    private fun showModelAndLogo(watch: Watch) {
        showField(watch.model, R.id.model)
        watch.brand?.let {
            showLogo(it)
        }
    }

    private fun showPrices(watch: Watch) = with(watch) {
        // A null or zero price is shown as an empty string. For example, a purchasePrice of 0.0
        // goes to the else branch.
        if (purchasePrice != null && purchasePrice != 0.0) showField(
            getFormattedPrice(requireContext(), watch.purchasePrice), R.id.purchase_price, R.id.purchase_price_container)
        else
            showField("", R.id.purchase_price, R.id.purchase_price_container)

        if (marketValue != null && marketValue != 0.0) showField(
            getFormattedPrice(requireContext(), watch.marketValue), R.id.market_price, R.id.market_price_container)
        else
            showField("", R.id.market_price, R.id.market_price_container)
    }

    // Shows the brand logo from the assets, or the brand name when no logo is available
    private fun showLogo(brand: String) {
        var stream: InputStream? = null
        try {
            // The asset name comes straight from the brand, so the brand "X" opens logos/X.png.
            // Any exception, such as a missing file, switches to the text fallback below.
            stream = requireContext().assets.open("logos/$brand.png")
            requireView().findViewById<ImageView>(R.id.brand_watch_logo)?.setImageBitmap(BitmapFactory.decodeStream(stream))
            requireView().findViewById<TextView>(R.id.brand_watch)?.visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.brand_watch_logo)?.visibility = View.VISIBLE
        } catch (exception: Exception) {
            exception.printStackTrace()
            requireView().findViewById<TextView>(R.id.brand_watch)?.text = brand
            requireView().findViewById<TextView>(R.id.brand_watch)?.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.brand_watch_logo)?.visibility = View.INVISIBLE
        }
        finally {
            // Runs whether or not decoding succeeded. stream is still null if open itself threw.
            stream?.close()
        }
    }

    override fun onClick(item: Any) {
        if(item is Photo) {
            // URLs starting with "imagenes" are treated as Firebase Storage paths and resolved
            // through the root reference; any other URL is passed to the viewer directly. Items
            // that are not a Photo are ignored.
            if(item.url.startsWith("imagenes")) {
                fullscreenWizard.withFirebaseReference(FirebaseStorage.getInstance().reference.child(item.url)).show()
            } else {
                fullscreenWizard.withImage(item.url).show()
            }
        }
    }
}
