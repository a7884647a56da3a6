/*
 * Exercises the news screens against the test server. newsOfTheClub clears the SDK's news cache,
 * turns on the articulos flag, signs in, launches MainActivity and taps the lateral menu's News
 * item; each test then works from the NewsFragment it leaves. The first test covers pull to
 * refresh and a news item's link, share and full-screen image; the second covers the calendar and
 * one day's list. Taps go through ContentScreens, whose helpers call AppTesting.settle after each
 * action.
 */
package com.seltalio.icairos.news

import android.content.Intent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melbebex.afrodita.FullscreenImageActivity
import com.melbebex.arconte.HermesActionBar
import com.seltalio.hermes.clean.menu.domain.model.News
import com.seltalio.hermes.clean.news.data.datasources.CachedNewDataSource
import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.AppTesting.screen
import com.seltalio.icairos.AppTesting.tapMenuItem
import com.seltalio.icairos.AppTesting.texts
import com.seltalio.icairos.R
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.news.ContentScreens.tap
import com.seltalio.icairos.news.ContentScreens.tapMarkedDay
import com.seltalio.icairos.news.ContentScreens.tapMenu
import com.seltalio.icairos.news.fragments.NewDetailFragment
import com.seltalio.icairos.news.fragments.NewsCalendarFragment
import com.seltalio.icairos.news.fragments.NewsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** News: a category's list (pull to refresh), a news item's link, share and full-screen image, the calendar and a day's news. */
@RunWith(RobolectricTestRunner::class)
class NewsScreensTest {

    /**
     * Clears the Remote Config override so that later tests start from the defaults.
     */
    @After
    fun tearDown() { System.clearProperty("firebase.remoteConfig") }

    /** The lateral menu's News item (Remote Config's articulos): the list of the category it names (86, the data file's "Relojería mecánica"). */
    private fun newsOfTheClub(): MainActivity {
        // The SDK's news cache is held on its class: another account's categories, from an earlier test, go as at logout.
        CachedNewDataSource.clearCache()
        // Set before the launch, as the file in MainActivityTest is, so the News item is in the
        // menu when it is tapped.
        AppTesting.remoteConfig("articulos=true\n")
        AppTesting.signedIn()
        val main = AppTesting.launchMain()
        // News() gives the SDK model's menu id; toInt narrows it to the Int that tapMenuItem
        // takes.
        main.tapMenuItem(News().id.toInt())
        assertTrue(main.screen() is NewsFragment)
        return main
    }

    @Test
    fun aCategorysNewsRefreshAndOneIsOpenedLinkedSharedAndShownFullScreen() {
        val main = newsOfTheClub()
        // The category's list must hold these two items and leave out "Subasta de primavera".
        assertTrue(main.texts().containsAll(listOf("Cómo regular un calibre automático", "Nueva sede en Barcelona")))
        assertFalse(main.texts().contains("Subasta de primavera"))

        val pull = main.findViewById<SwipeRefreshLayout>(R.id.loading_view)
        // Calls the listener that SwipeRefreshLayout keeps in its private mListener field, the
        // same one a pull fires, without going through touch handling; this depends on that field
        // name in the library.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(pull, "mListener").onRefresh()
        // isRefreshing turns false once the fragment ends the refresh; the next check shows the
        // list still holds the item afterwards.
        AppTesting.waitUntil { !pull.isRefreshing }
        assertTrue(main.texts().contains("Nueva sede en Barcelona"))

        // tap walks up from the TextView that matches to the first ancestor with a click listener,
        // so it is the row's listener that fires.
        main.tap("Nueva sede en Barcelona")
        assertTrue(main.screen() is NewDetailFragment)
        assertTrue(main.texts().contains("El club abre un taller en Barcelona con banco de pruebas de precisión."))
        // The action button opens the item's link: the started intent's data must be its URL.
        main.findViewById<android.view.View>(R.id.action).performClick()
        assertEquals("https://club.example/sede-barcelona", shadowOf(main).nextStartedActivity.data.toString())
        main.findViewById<android.view.View>(R.id.share).performClick()
        // Share starts a chooser, so the intent that is sent travels as the chooser's EXTRA_INTENT
        // and carries the URL as EXTRA_TEXT.
        val shared = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://club.example/sede-barcelona", shared.getStringExtra(Intent.EXTRA_TEXT))
        // The image is tapped through the action bar's expanded_view; the full-screen activity
        // receives the image's relative path under url, not a full address.
        main.findViewById<HermesActionBar>(R.id.action_bar).findViewById<android.view.View>(R.id.expanded_view).performClick()
        val fullScreen = shadowOf(main).nextStartedActivity
        assertEquals(FullscreenImageActivity::class.java.name, fullScreen.component!!.className)
        assertEquals("imagenes/noticias/sede-barcelona.jpg", fullScreen.getStringExtra("url"))
    }

    @Test
    fun theCalendarMarksTheDaysWithNewsAndListsADaysNews() {
        val main = newsOfTheClub()
        // tapMenu fires the toolbar menu's item by id, as choosing it from the action bar would.
        main.tapMenu(R.id.action_calendar)
        assertTrue(main.screen() is NewsCalendarFragment)

        // tapMarkedDay also asserts that the calendar marks exactly one item on that day before it
        // calls the calendar's own day-click listener with the parsed date.
        main.tapMarkedDay("2024-02-10 12:00")
        assertTrue(main.texts().contains("Cómo regular un calibre automático"))
        assertFalse(main.texts().contains("Nueva sede en Barcelona"))
        // One tap opens one detail (the row has one click listener).
        val screens = main.supportFragmentManager.backStackEntryCount
        main.tap("Cómo regular un calibre automático")
        assertTrue(main.screen() is NewDetailFragment)
        assertEquals(screens + 1, main.supportFragmentManager.backStackEntryCount)
    }
}
