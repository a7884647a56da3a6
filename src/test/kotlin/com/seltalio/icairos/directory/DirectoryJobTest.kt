/*
 * Walks the directory screens as a signed-in user: the list of resources, the map opened from its
 * menu and closed with back, and one resource's detail. That detail's phone and e-mail rows start
 * dial and mail intents, which are checked through Robolectric's record of started activities.
 */
package com.seltalio.icairos.directory

import android.content.Intent
import com.google.android.gms.maps.SupportMapFragment
import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.AppTesting.open
import com.seltalio.icairos.AppTesting.texts
import com.seltalio.icairos.AppTesting.waitUntil
import com.seltalio.icairos.R
import com.seltalio.icairos.authentication.AccountTesting.click
import com.seltalio.icairos.authentication.AccountTesting.shown
import com.seltalio.icairos.directory.fragments.DirectoriesFragment
import com.seltalio.icairos.directory.fragments.DirectoryDetailFragment
import com.seltalio.icairos.directory.fragments.DirectoryMapFragment
import com.seltalio.icairos.forms.ContentTesting.tapRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DirectoryJobTest {

    @Test
    fun listsTheResourcesOpensTheMapAndAResourceWhoseNumberIsDialledAndAddressMailed() {
        AppTesting.signedIn()
        val main = AppTesting.launchMain()
        val list = main.open(DirectoriesFragment())
        waitUntil { main.texts().containsAll(listOf("Taller central", "Biblioteca horológica", "Banco de pruebas")) }

        // Calls the fragment's menu handler directly with the map action's id instead of tapping a
        // menu item.
        list.onClick(R.id.action_map)
        AppTesting.settle()
        val map = main.shown<DirectoryMapFragment>()
        // The map screen must host the Maps SupportMapFragment in its child container.
        assertTrue(map.childFragmentManager.findFragmentById(com.melbebex.argo.R.id.container) is SupportMapFragment)
        main.onBackPressed()
        AppTesting.settle()

        list.tapRow("Banco de pruebas")
        val detail = main.shown<DirectoryDetailFragment>()
        waitUntil { main.texts().containsAll(listOf("Medición de marcha y amplitud.", "Carrer de les Hores 3, Barcelona", "930000004")) }
        detail.click(R.id.phone_container)
        // nextStartedActivity returns the latest started intent; the dial intent must carry the
        // number as a tel: URI.
        shadowOf(main).nextStartedActivity.let { assertEquals(Intent.ACTION_DIAL to "tel:930000004", it.action to it.dataString) }
        detail.click(R.id.email_container)
        shadowOf(main).nextStartedActivity.let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            // Only the start of the URI is checked, so anything after the address is not asserted.
            assertTrue(it.dataString!!.startsWith("mailto:bcn@cairos.example"))
        }
    }
}
