/*
 * Shows the premium subscription screen, switching between a subscribe view and an
 * already-subscribed view based on the host activity's premium flag. The user starts a
 * subscription through the configuration object. Setup happens in initializeViewComponents, which
 * wires the action button, picks the view state and requests app info. The app info's
 * legal-warning and terms-of-use URLs become clickable links. The visibility of those links, and
 * of their shared background, is tied to whether the URLs are non-empty.
 */
package com.seltalio.icairos.premium.fragments

import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.R
import com.seltalio.icairos.base.activities.BaseActivity
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.base.navigator.OpenLinkActivityFactory
import com.seltalio.icairos.configuration.domain.model.AppInfo
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.util.changeViewVisibility

class PremiumFragment : DetailFragment() {

    override fun getMainView() = R.layout.fragment_premium

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)
        (activity as? MainActivity)?.hideButtonNavigationBar()
        val actionButton = requireView().findViewById<Button>(R.id.action)
        actionButton?.setOnClickListener {
            subscribe()
        }
        loadData()
        loadAppInfo()
    }

    override fun loadData(shouldRefresh: Boolean) {
        // A host that is not a BaseActivity yields null, which fails the == true check and so
        // shows the subscription view.
        val isPremiumVersion = (activity as? BaseActivity)?.isPremiumVersion()
        if (isPremiumVersion?.get() == true) {
            showAlreadySubscribedView()
        } else {
            showSubscriptionView()
        }
    }

    private fun showSubscriptionView() {
        requireView().findViewById<View?>(R.id.subscribed)?.visibility = View.GONE
        requireView().findViewById<View?>(R.id.subscribe)?.visibility = View.VISIBLE
    }

    private fun showAlreadySubscribedView() {
        requireView().findViewById<View?>(R.id.subscribed)?.visibility = View.VISIBLE
        requireView().findViewById<View?>(R.id.subscribe)?.visibility = View.GONE
    }

    private fun loadAppInfo() {
        // On error nothing happens, so the links get no click listeners and their visibility is
        // left unchanged.
        configuration.loadAppInfo { response ->
            when (response) {
                is Response.Success -> initializeAppLinks(response.data)
                is Response.Error -> {}
            }
        }
    }

    private fun initializeAppLinks(appInfo: AppInfo) {
        requireView().findViewById<TextView?>(R.id.legal_warning)
            ?.setOnClickListener {
                navigator.openActivity(OpenLinkActivityFactory(appInfo.legalWarningUrl))
            }
        requireView().findViewById<TextView?>(R.id.terms_of_use)
            ?.setOnClickListener {
                navigator.openActivity(OpenLinkActivityFactory(appInfo.termsOfUseUrl))
            }
        changeViewVisibility(requireView().findViewById<TextView?>(R.id.legal_warning)) {
            appInfo.legalWarningUrl.isNotEmpty()
        }
        changeViewVisibility(requireView().findViewById<TextView?>(R.id.terms_of_use)) {
            appInfo.termsOfUseUrl.isNotEmpty()
        }
        // Reads the two links' current visibility, so it must run after the two calls above; for
        // example, an empty legal-warning URL with a non-empty terms URL still shows the
        // background.
        changeViewVisibility(requireView().findViewById<View?>(R.id.background)) {
            val legalWarningView = requireView().findViewById<TextView>(R.id.legal_warning)
            val termsOfUseView = requireView().findViewById<TextView>(R.id.terms_of_use)
            legalWarningView.visibility == View.VISIBLE || termsOfUseView.visibility == View.VISIBLE
        }
    }

    private fun subscribe() {
        // The loading view is hidden in the callback whatever the outcome; success swaps to the
        // subscribed view, and an error shows its message in a long toast.
        showLoadingView()
        configuration.subscribe { response ->
            hideLoadingView()
            when (response) {
                is Response.Success -> showAlreadySubscribedView()
                is Response.Error -> Toast.makeText(requireContext(), response.error, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun getActionBarTitle() = R.string.premium
}
