/*
 * Opens an in-app web page through the navigator twice, first without a title and then with the
 * info title, and checks each time that the WebView loaded the given address.
 */
package com.seltalio.icairos.browser

import android.webkit.WebView
import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.R
import com.seltalio.icairos.authentication.AccountTesting.shown
import com.seltalio.icairos.base.navigator.WebViewFragmentFactory
import com.seltalio.icairos.browser.fragments.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewJobTest {

    @Test
    fun opensAnInAppPageWithOrWithoutATitle() {
        AppTesting.signedIn()
        val main = AppTesting.launchMain()
        // A null title and a string resource are both accepted by the factory; each pass opens a
        // new fragment, and shown picks the last.
        for (title in listOf(null, R.string.info)) {
            main.navigator.openFragment(WebViewFragmentFactory("https://club.cairos.example/estatutos", title = title))
            AppTesting.settle()
            val web = main.shown<WebViewFragment>().requireView().findViewById<WebView>(R.id.webview)
            assertEquals("https://club.cairos.example/estatutos", shadowOf(web).lastLoadedUrl)
        }
    }
}
