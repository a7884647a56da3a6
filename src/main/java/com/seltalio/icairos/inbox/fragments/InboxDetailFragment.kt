/*
 * Shows one inbox message chosen by itemId. The message is loaded through
 * hermesInbox.loadMessageDetail, its date is formatted into the R.id.date field, its HTML is
 * rendered in a WebView, and its status is then updated to "A". A touch listener on the WebView
 * treats short taps on images as requests to open them through fullscreenWizard. body is lateinit
 * and set in initializeViewComponents, so showBody only works after that step has run.
 */
package com.seltalio.icairos.inbox.fragments

import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.inbox.domain.model.HermesMessage
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.util.TimeFormatter
import java.util.Date

class InboxDetailFragment : DetailFragment() {

    private lateinit var body: WebView

    override fun getUseInfo(): HermesUseInfo? {
        return HermesUseInfo("Buzon de mensajes", "Detalle")
    }

    override fun getActionBarColor(): Int? {
        return R.color.colorPrimary
    }

    override fun getActionBarTitle(): Int? {
        return R.string.inbox
    }

    override fun getMainView(): Int {
        return R.layout.fragment_inbox_detail
    }

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        body = view.findViewById(R.id.body)
        initializeViewListeners()
    }

    override fun loadData(shouldRefresh: Boolean) {
        hermesInbox.loadMessageDetail(itemId) { response ->
            when (response) {
                is Response.Success -> showMessage(response.data)

                is Response.Error -> messageView?.showInfoDialog(R.string.error, R.string.unable_to_load_messages)
            }
        }

        (activity as? MainActivity)?.hideButtonNavigationBar()
    }

    private fun showMessage(message: HermesMessage) {
        // The date field is filled only when the message has a date. The pattern gives hour and
        // minute, a literal "H. |", then the weekday, day, month and year joined by the literal
        // word "de".
        message.date?.let { showField(TimeFormatter.formatDate(Date(it.time), "HH:mm'H. |' EEEE dd 'de' MMMM 'de' yyyy").capitalize(), R.id.date) }
        showBody(message.toHtml())

        // The status update is sent only after the message has been displayed, and nothing here
        // waits for its result.
        hermesInbox.updateMessageStatus(message.id, "A")
    }

    private fun showBody(body: String?) {
        // A null body leaves the WebView unchanged; otherwise the HTML is loaded as UTF-8 text
        // with no encoding argument.
        body?.let { this.body.loadData(body, "text/html; charset=utf-8", null) }
    }

    // A short tap on an image in the message body opens it in fullscreen.
    private fun initializeViewListeners() {
        body.setOnTouchListener(object : View.OnTouchListener {

            // Time limit in milliseconds between ACTION_DOWN and ACTION_UP for the touch to count
            // as a tap.
            private val MAX_CLICK_DURATION = 200
            private var startClickTime: Long = 0

            override fun onTouch(v: View, event: MotionEvent): Boolean {

                when {
                    event.action == MotionEvent.ACTION_DOWN -> startClickTime = System.currentTimeMillis()
                    MotionEvent.ACTION_UP == event.action -> {
                        val clickDuration = System.currentTimeMillis() - startClickTime
                        // For example, a press at 1000 ms and a release at 1150 ms gives 150,
                        // which is below 200 and counts as a tap; a 250 ms hold is ignored.
                        if (clickDuration < MAX_CLICK_DURATION) {
                            val mWebView = v as WebView
                            val hr = mWebView.hitTestResult

                            // For IMAGE_TYPE hits, WebView puts the image's URL in extra, which is
                            // what gets passed to fullscreenWizard.
                            if (hr != null && hr.type == WebView.HitTestResult.IMAGE_TYPE) {
                                fullscreenWizard.withImage(hr.extra!!).show()
                            }
                        }
                    }
                }
                // Returning false leaves every event unconsumed, so the WebView still scrolls,
                // zooms and follows links as usual.
                return false
            }
        })
    }
}
