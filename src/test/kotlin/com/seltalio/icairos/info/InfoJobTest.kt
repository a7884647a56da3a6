package com.seltalio.icairos.info

import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.AppTesting.open
import com.seltalio.icairos.AppTesting.texts
import com.seltalio.icairos.AppTesting.waitUntil
import com.seltalio.icairos.R
import com.seltalio.icairos.authentication.AccountTesting.click
import com.seltalio.icairos.authentication.AccountTesting.shown
import com.seltalio.icairos.authentication.fragments.LoginFragment
import com.seltalio.icairos.info.activities.InfoActivity
import com.seltalio.icairos.info.fragments.InfoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InfoJobTest {

    @Test
    fun showsTheAppsInformationAndFromTheLoginTheEntitysMoreInfo() {
        val main = AppTesting.launchMain()
        main.shown<LoginFragment>().click(R.id.info)
        val moreInfo = shadowOf(main).nextStartedActivity
        assertEquals(InfoActivity::class.java.name, moreInfo.component!!.className)

        val info = main.open(InfoFragment())
        val page = info.requireView().findViewById<ViewGroup>(R.id.container)
        waitUntil { (0 until page.childCount).any { page.getChildAt(it) is WebView } }
        val web = (0 until page.childCount).map(page::getChildAt).filterIsInstance<WebView>().single()
        // No language chosen: the app's start sets an empty locale (LocalConfigurationDataSource.initialize),
        // and only English picks infoEn, so the default (Spanish) text shows.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("Tu colección de relojes"))

        // Not signed in (the SDK sends an empty user token): the app's entity's data, on the app token alone.
        val entity = Robolectric.buildActivity(InfoActivity::class.java, moreInfo).setup().get()
        waitUntil { entity.texts().containsAll(listOf("Horario", "Cuota anual")) }
        // A row's title expands its HTML text.
        val row = entity.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0)
        row.performClick()
        val text = row.findViewById<WebView>(R.id.content)
        assertTrue(text.isShown && shadowOf(text).lastLoadData.data == "Lunes a viernes, de 10:00 a 19:00.")
    }
}
