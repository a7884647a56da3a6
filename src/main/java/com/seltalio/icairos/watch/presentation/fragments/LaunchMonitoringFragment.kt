/*
 * Serves as the entry point to a precision check for one watch, labelling its button as continue
 * or start-new from the presenter's monitoring state. An interstitial is requested when the view
 * is built. Pressing the button either opens MonitoringFragment directly or, if an interstitial is
 * loaded, shows it and leaves navigation to the listener's onAdClosed. The startPressed flag links
 * these two paths.
 */
package com.seltalio.icairos.watch.presentation.fragments

import android.view.View
import android.widget.Button
import com.seltalio.icairos.R
import com.seltalio.icairos.base.activities.BaseActivity
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.base.navigator.CategoriesFragmentFactory
import com.seltalio.icairos.main.activities.MainActivity
import com.google.android.gms.ads.AdListener
import com.melbebex.arconte.ActionBarView

class LaunchMonitoringFragment : DetailFragment() {

    /**
     * Fallback when no "categoryId" argument is given; it is then passed on unchanged to
     * MonitoringFragment.
     */
    private var watchId = "NO_WATCH"

    private var start: Button? = null

    /**
     * Set just before the button shows the ad and cleared in onAdClosed, so closing the ad shown
     * at view creation does not navigate.
     */
    private var startPressed = false

    override fun getActionBarLeftIcon(): Int? {
        return R.drawable.ic_menu
    }

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        start = view.findViewById(R.id.start)
        start?.let {
            // The label is chosen once, when the view is built; a null presenter counts as not
            // monitoring.
            it.text = if (watchPresenter?.isMonitoring() == true) getString(R.string.continue_monitoring) else getString(R.string.start_new)
        }
        showInterstitialAd()
        initializeViewListeners()

        (activity as? MainActivity)?.selectMenuItem(101)
    }

    override fun releaseComponents() {
        // Drops the reference to the button view when components are released.
        start = null
        super.releaseComponents()
    }

    override fun checkArguments() {
        arguments?.getString("categoryId")?.let {
            watchId = it
        }
        // loadData runs whether or not the argument was present.
        loadData()
    }

    private fun initializeViewListeners() {
        start?.setOnClickListener {
            // When an interstitial is ready, navigation happens from the ad listener once it is closed
            if (adView?.isInterstitialAdLoaded() == true) {
                startPressed = true
                showInterstitialAd()
            } else {
                navigator.openFragment(
                    CategoriesFragmentFactory(MonitoringFragment(), watchId, R.string.precission_cheching, false)
                )
            }
        }
    }

    override fun getActionBarTitle(): Int? {
        return R.string.precission_cheching
    }

    override fun getActionBarElementClickListeners(): List<ActionBarView.OnActionBarElementClick> {
        return listOf(activity as BaseActivity)
    }

    override fun getAdListener(): AdListener? {
        return object : AdListener() {
            /**
             * Navigates when an ad using this listener is closed after the start button was pressed.
             * The start button relies on this when an interstitial is loaded.
             */
            override fun onAdClosed() {
                if (!startPressed) return
                // Cleared before navigating, so a later ad close does not open the monitoring
                // screen a second time.
                startPressed = false
                navigator.openFragment(
                    CategoriesFragmentFactory(MonitoringFragment(), watchId, R.string.precission_cheching, false)
                )
            }
        }
    }

    override fun getMainView(): Int {
        return R.layout.fragment_start_monitorization
    }
}
