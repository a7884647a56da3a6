/*
 * Shows the app's information page as HTML inside a WebView. Setting up the view starts loading,
 * which first fetches the app info from configuration. On error it falls back to values built from
 * string resources. It then fetches the default language, falling back to the device locale. Only
 * then is a WebView built, filled with the English or Spanish text and added to the layout's
 * container. The loading view stays up until the page finishes or an HTTP error arrives.
 */
package com.seltalio.icairos.info.fragments

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.configuration.domain.model.AppInfo
import com.seltalio.icairos.main.activities.MainActivity
import java.util.Locale

class InfoFragment : DetailFragment() {

    override fun getMainView(): Int = R.layout.fragment_info

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        (activity as? MainActivity)?.hideButtonNavigationBar()
        loadData()
    }

    override fun loadData(shouldRefresh: Boolean) {
        showLoadingView()

        // The answer is used only while shouldShowData() is true; otherwise it is dropped and the
        // loading view is left as it is.
        configuration.loadAppInfo { response ->

            if (shouldShowData()) {

                // On error the page still renders: the fallback takes its two URLs from string
                // resources and uses AppInfo.defaultInfoText for both language texts.
                when (response) {
                    is Response.Success -> loadDefaultLanguageAndShowInfo(response.data)

                    is Response.Error -> loadDefaultLanguageAndShowInfo(
                        AppInfo(
                            getString(R.string.terms_of_use_url),
                            getString(R.string.legal_advice_url),
                            AppInfo.defaultInfoText,
                            AppInfo.defaultInfoText
                        )
                    )
                }
            }
        }
    }

    private fun loadDefaultLanguageAndShowInfo(appInfo: AppInfo) {
        // The result is skipped when the fragment has no view, since showAppInfo calls
        // requireView(), which throws without one.
        configuration.loadDefaultLanguage { response ->
            if (view != null) when (response) {
                is Response.Success -> showAppInfo(appInfo, response.data)

                is Response.Error -> showAppInfo(appInfo, Locale.getDefault().language)
            }
        }
    }

    private fun showAppInfo(appInfo: AppInfo, language: String) {
        val webView = WebView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setBackgroundColor(Color.TRANSPARENT)
            with(settings) {
                javaScriptEnabled = true
            }
            webViewClient = object : WebViewClient() {
                // Returning false keeps link navigation inside this WebView rather than passing
                // the URL to another app.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    return false
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    hideLoadingView()
                }

                // This also hides the loading view on an HTTP error, so a failing request does not
                // leave it showing; the callback can fire for subresources, not only the main
                // page.
                override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse?
                ) {
                    super.onReceivedHttpError(view, request, errorResponse)
                    hideLoadingView()
                }
            }

            webChromeClient = object : WebChromeClient() {}

            // The text is chosen by comparing only the language code: "en" picks infoEn, and
            // anything else, such as "fr", picks infoEs. No base URL is given.
            loadDataWithBaseURL(
                null,
                if (language == Locale.ENGLISH.language) appInfo.infoEn else appInfo.infoEs,
                "text/html; charset=utf-8", null, null
            )
        }

        requireView().findViewById<FrameLayout>(R.id.container)?.addView(webView)

        configuration.initialize()
    }

    override fun getActionBarTitle(): Int? = R.string.menu_info

    override fun getCompositeActionBar(): Int = R.id.right_action_bar

    override fun getUseInfo(): HermesUseInfo? = HermesUseInfo("Información", "Detalle")
}
