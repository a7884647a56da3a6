/*
 * Shows a web page inside a WebView as a detail screen, driven entirely by the fragment's
 * arguments. initializeViewComponents must run first: it sets the lateinit webview, its settings
 * and a client that shows the loading view when a page starts and hides it when the page finishes
 * or an HTTP error arrives. checkArguments then reads "url", "textZoom" and an optional
 * "serializable" listener, and loads the page. Only when that listener is present does a touch
 * listener report short taps on recognised page elements to it, and onDestroyView drops the
 * listener again.
 */
package com.seltalio.icairos.browser.fragments

import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.fragments.DetailFragment
import java.io.Serializable

class WebViewFragment : DetailFragment() {

    /**
     * Extends Serializable so an implementation can travel in the arguments bundle and be read
     * back by checkArguments; onClick receives the WebView hit-test type and its extra, for
     * example a link's URL.
     */
    interface OnHitTestResultClick: Serializable {

        fun onClick(type: Int, extras: String?)
    }

    private var onHitTestResultClickListener: OnHitTestResultClick? = null

    private lateinit var webview: WebView

    /**
     * getInt returns 0 for a missing key, so 0 is turned into null to mean no title rather than
     * being used as a resource id.
     */
    override fun getActionBarTitle(): Int? = arguments?.getInt("title")?.takeIf { it != 0 }

    override fun getUseInfo(): HermesUseInfo = HermesUseInfo("Navegador", "Detalle")

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        webview = view.findViewById(R.id.webview) as WebView
        // A tiny initial scale together with overview mode and a wide viewport makes pages open
        // zoomed out to fit the screen width.
        webview.setInitialScale(1)
        webview.settings.javaScriptEnabled = true
        webview.settings.loadWithOverviewMode = true
        webview.settings.useWideViewPort = true
        webview.settings.domStorageEnabled = true
        webview.settings.loadsImagesAutomatically = true
        webview.settings.setAppCacheEnabled(true)

        // Pinch zoom works, but the on-screen zoom buttons stay hidden.
        webview.settings.builtInZoomControls = true
        webview.settings.displayZoomControls = false

        // The mixed-content setter only exists from Lollipop; compatibility mode lets https pages
        // load some http subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        webview.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showLoadingView()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideLoadingView()
            }

            // Called for error status codes on any resource, subresources included, so the loading
            // view can hide before the main page has finished.
            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
                hideLoadingView()
            }

            // Returning false keeps every link inside this WebView instead of handing it to
            // another app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean = false
        }

        webview.webChromeClient = object : WebChromeClient() {}
    }

    override fun checkArguments() {
        arguments?.let {
            // Shown before loading starts; onPageFinished or an HTTP error hides it.
            showLoadingView()
            val memo = it.getSerializable("serializable")
            if (memo != null) {
                // The cast throws if the stored value is not an OnHitTestResultClick; the touch
                // listener is only installed when one was supplied.
                onHitTestResultClickListener = (memo as OnHitTestResultClick)
                initializeViewListeners()
            }

            // textZoom is a percentage; a missing key yields 0, which is passed on unchanged.
            webview.settings.textZoom = it.getInt("textZoom")
            webview.loadUrl(it.getString("url"))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the reference so the listener is not kept after the view is gone; a later
        // checkArguments sets it again.
        onHitTestResultClickListener = null
    }

    private fun initializeViewListeners() {

        webview.setOnTouchListener(object : View.OnTouchListener {

            // Milliseconds between down and up that still count as a tap: down at 1000 and up at
            // 1150 gives 150, a tap, while up at 1250 gives 250, which is ignored.
            private val MAX_CLICK_DURATION = 200
            private var startClickTime: Long = 0

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                val action = event?.action

                if (action != null) {

                    when (action) {
                        MotionEvent.ACTION_DOWN -> {
                            startClickTime = System.currentTimeMillis()
                        }

                        MotionEvent.ACTION_UP -> {

                            val clickDuration = System.currentTimeMillis() - startClickTime
                            if (clickDuration < MAX_CLICK_DURATION) {

                                val webview = (v as WebView)
                                val hitText = webview.hitTestResult

                                // UNKNOWN_TYPE means the touch hit nothing identifiable; returning
                                // true consumes the up event so the WebView's own handling never
                                // sees it.
                                if(hitText != null && hitText.type != WebView.HitTestResult.UNKNOWN_TYPE) {
                                    onHitTestResultClickListener?.onClick(hitText.type, hitText.extra)
                                    Log.d("HITTEXT", "type ${hitText.type} extras: ${hitText.extra}")

                                    return true
                                }
                            }
                        }

                        else -> { }
                    }
                }

                // Every event not consumed above still reaches the WebView, so scrolling, zooming
                // and long presses keep working.
                return false
            }
        })
    }

    override fun getMainView(): Int = R.layout.fragment_webview
}
