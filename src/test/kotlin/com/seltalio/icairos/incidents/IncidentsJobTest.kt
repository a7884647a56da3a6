/*
 * Tests the incident report flow for a signed-in user. The user picks one of two profiles, fills
 * in title and description, attaches two photos, passes the place step without a marker and sends
 * the report. The test then finds the report in the list and on the server. The second test pauses
 * and resumes the creation fragment, which reloads the profile list, and checks that the chosen
 * profile is still selected. Photos go through ContentTesting.pick, and the profile spinner is
 * waited on because the SDK loads it asynchronously.
 */
package com.seltalio.icairos.incidents

import android.Manifest
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import com.google.android.gms.maps.SupportMapFragment
import com.seltalio.hermes.clean.await
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.incidences.api.HermesIncidents
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncident
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProfile
import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.AppTesting.open
import com.seltalio.icairos.AppTesting.texts
import com.seltalio.icairos.AppTesting.waitUntil
import com.seltalio.icairos.R
import com.seltalio.icairos.authentication.AccountTesting.click
import com.seltalio.icairos.authentication.AccountTesting.showsMessage
import com.seltalio.icairos.authentication.AccountTesting.shown
import com.seltalio.icairos.authentication.AccountTesting.type
import com.seltalio.icairos.forms.ContentTesting.pick
import com.seltalio.icairos.forms.ContentTesting.tapRow
import com.seltalio.icairos.incidents.fragments.IncidentCreationFragment
import com.seltalio.icairos.incidents.fragments.IncidentDetailFragment
import com.seltalio.icairos.incidents.fragments.IncidentsFragment
import com.seltalio.icairos.util.TimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class IncidentsJobTest {

    @Test
    fun reportsAnIncidentWithAProfileTextTwoPhotosAndThePlaceStepThenListsItAndOpensIt() {
        AppTesting.signedIn()
        // The photo and place steps use these permissions, so all three are granted before the
        // screen opens.
        shadowOf(AppTesting.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION)
        val main = AppTesting.launchMain()
        val list = main.open(IncidentsFragment())
        list.click(R.id.action)
        val creation = main.shown<IncidentCreationFragment>()
        val root = creation.requireView()
        val profiles = root.findViewById<View>(R.id.profile).findViewById<Spinner>(R.id.items)
        // The profiles load asynchronously, so the test waits for both to be in the spinner.
        waitUntil { profiles.adapter?.count == 2 }
        // The SDK lists the profiles by name; the one not shown first is picked.
        profiles.setSelection(1)
        // The spinner's items are HermesIncidentProfile objects rather than strings, so the
        // selection is checked by name.
        assertEquals("Reloj dañado", (profiles.selectedItem as HermesIncidentProfile).name)
        // The map child fragment must be present even though no map engine renders it here.
        assertTrue(creation.childFragmentManager.findFragmentById(R.id.map_container) is SupportMapFragment)

        creation.type(R.id.title, "Vitrina rota")
        creation.type(R.id.description, "El cristal de la vitrina del taller está roto.")
        root.findViewById<View>(R.id.first_image).performClick()
        pick(main, "vitrina1.jpg")
        root.findViewById<View>(R.id.second_image).performClick()
        pick(main, "vitrina2.jpg")
        // No map engine here: no marker is placed, so the place step asks to go on without one.
        creation.click(R.id.select_address)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppTesting.settle()
        // Sends the report; the confirmation message shows it was created.
        creation.click(R.id.action)
        showsMessage(R.string.incident_created)

        // The list does not show the typed title: each row is named by the reported_incidence
        // string followed by today's date as dd-MM-yyyy, so the expected row is built the same
        // way.
        val title = AppTesting.app().getString(R.string.reported_incidence) + TimeFormatter.formatDate(Date(), "dd-MM-yyyy")
        list.tapRow(title)
        main.shown<IncidentDetailFragment>()
        waitUntil { main.texts().containsAll(listOf("Vitrina rota", "El cristal de la vitrina del taller está roto.")) }
        // Asks the SDK directly for the user's incidents to check what reached the server.
        val sent = (await<Response<List<HermesIncident>>> { HermesIncidents(AppTesting.app()).loadIncidences(true, it) } as Response.Success).data
        // Exactly one incident is expected, with profile id 1 (the profile picked above) and both
        // photos attached.
        assertEquals(listOf(1L to 2), sent.map { it.profile?.id to it.images?.size })
    }

    @Test
    fun keepsTheChosenProfileWhenTheReportScreenIsResumed() {
        AppTesting.signedIn()
        val main = AppTesting.launchMain()
        main.open(IncidentsFragment()).click(R.id.action)
        val creation = main.shown<IncidentCreationFragment>()
        val profiles = creation.requireView().findViewById<View>(R.id.profile).findViewById<Spinner>(R.id.items)
        waitUntil { profiles.adapter?.count == 2 }
        profiles.setSelection(1)
        // Kept so the test can tell when a reload has put a new adapter in place.
        val loaded = profiles.adapter

        // As when the user comes back from the camera or the picker: paused, then resumed, which loads the profiles again.
        creation.parentFragmentManager.beginTransaction().setMaxLifecycle(creation, Lifecycle.State.STARTED).commitNow()
        creation.parentFragmentManager.beginTransaction().setMaxLifecycle(creation, Lifecycle.State.RESUMED).commitNow()
        // The reload sets a new adapter, and only after that can the restored selection be
        // checked.
        waitUntil { profiles.adapter !== loaded }
        assertEquals("Reloj dañado", (profiles.selectedItem as HermesIncidentProfile).name)
    }
}
