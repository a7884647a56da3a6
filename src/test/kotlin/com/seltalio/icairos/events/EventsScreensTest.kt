/*
 * Drives the events screens of MainActivity as a signed-in user: the monthly list, an event's
 * detail, the calendar narrowed to one marked day, the enrolment of an associated content owner,
 * and the error dialog for an event id the list never loaded. openEvents opens the list and
 * scrolls it to its last item before any texts are read, so the rows the tests look for are bound.
 */
package com.seltalio.icairos.events

import androidx.recyclerview.widget.RecyclerView
import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.AppTesting.open
import com.seltalio.icairos.AppTesting.screen
import com.seltalio.icairos.AppTesting.texts
import com.seltalio.icairos.R
import com.seltalio.icairos.base.navigator.DetailFragmentFactory
import com.seltalio.icairos.contentowners.fragments.ContentOwnersFragment
import com.seltalio.icairos.events.fragments.EventDetailFragment
import com.seltalio.icairos.events.fragments.EventsCalendarFragment
import com.seltalio.icairos.events.fragments.EventsFragment
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.news.ContentScreens
import com.seltalio.icairos.news.ContentScreens.tap
import com.seltalio.icairos.news.ContentScreens.tapMarkedDay
import com.seltalio.icairos.news.ContentScreens.tapMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Events: by month and on the calendar, an event's detail, one of the user's content owners enrolled in it. */
@RunWith(RobolectricTestRunner::class)
class EventsScreensTest {

    /** The events screen, scrolled down to May's and June's (newest month first; the window shows two months). */
    private fun MainActivity.openEvents() {
        open(EventsFragment())
        // Scrolling to the last position brings the oldest months into view; settle then lets the
        // RecyclerView lay them out.
        findViewById<RecyclerView>(R.id.recycler_view).let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        AppTesting.settle()
    }

    @Test
    fun eventsByMonthAndOnTheCalendarOpenTheirDetail() {
        AppTesting.signedIn()
        val main = AppTesting.launchMain()
        main.openEvents()
        assertTrue(main.texts().containsAll(listOf("Taller de desmontaje", "Quedada de coleccionistas")))

        main.tap("Taller de desmontaje")
        assertTrue(main.screen() is EventDetailFragment)
        // Both the place name and the 2 come from the event the list loaded.
        assertTrue(main.texts().containsAll(listOf("Taller central", "2")))

        main.onBackPressed()
        AppTesting.settle()
        main.tapMenu(R.id.action_calendar)
        assertTrue(main.screen() is EventsCalendarFragment)
        // Picks the calendar day marked for the 10 May 2030 event; only that day's events are
        // listed, so the June gathering must be absent.
        main.tapMarkedDay("2030-05-10 12:00")
        assertTrue(main.texts().contains("Taller de desmontaje"))
        assertFalse(main.texts().contains("Quedada de coleccionistas"))
    }

    @Test
    fun aContentOwnerIsEnrolledAndAnEventTheServerDoesNotKnowIsReported() {
        AppTesting.signedIn()
        // Associating before launch gives the user an owner to enrol, whose row is tapped below.
        ContentScreens.associate("SOCIO-001")
        val main = AppTesting.launchMain()
        // An event's detail is read from what the list loaded.
        main.openEvents()
        main.tap("Taller de desmontaje")

        main.tap(main.getString(R.string.event_enroll))
        assertTrue(main.screen() is ContentOwnersFragment)
        main.tap("Lucía Martín Sanz")
        // The enrolment result arrives asynchronously as a toast, so the test waits for it; the
        // app then returns to the detail.
        AppTesting.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(main.screen() is EventDetailFragment)
        assertEquals(main.getString(R.string.event_registration_success), ShadowToast.getTextOfLatestToast())

        // Opens the detail through the navigator with id 99, which no listed event has, so the
        // screen shows its load-error dialog.
        main.navigator.openFragment(DetailFragmentFactory(EventDetailFragment(), 99))
        AppTesting.settle()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(main.getString(R.string.unable_to_load_event), dialog.findViewById<android.widget.TextView>(android.R.id.message).text.toString())
    }
}
