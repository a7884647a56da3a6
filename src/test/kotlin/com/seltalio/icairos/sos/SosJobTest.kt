/*
 * Checks the SOS screen end to end with the location permissions granted and a signed-in user. A
 * network location is simulated through Robolectric's LocationManager and must show on screen
 * rounded to five decimals, and the call button must start a dial intent for the emergency number.
 */
package com.seltalio.icairos.sos

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.AppTesting.screen
import com.seltalio.icairos.AppTesting.tapMenuItem
import com.seltalio.icairos.R
import com.seltalio.icairos.sos.fragments.SosFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The shadow and the instrumented gms location package let the fused location client hand its
 * updates on to LocationManager, which is where the simulated location below is injected.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFusedLocationProviderClient::class], instrumentedPackages = ["com.google.android.gms.location"])
class SosJobTest {

    @Test
    fun showsThePositionAndDialsTheEmergencyNumber() {
        val app = AppTesting.app()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        AppTesting.signedIn()
        val main = AppTesting.launchMain()
        main.tapMenuItem(108)
        // The cast throws unless menu item 108 leaves SosFragment as the shown screen.
        val sos = (main.screen() as SosFragment).requireView()
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
                Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 40.416775; longitude = -3.70379 })
        // settle lets the simulated update travel through the listener to the view before the text
        // is read.
        AppTesting.settle()
        // Example: latitude 40.416775 is expected as 40.41678 and longitude -3.70379 stays as it
        // is, joined by a comma and a space.
        assertEquals("40.41678, -3.70379", sos.findViewById<TextView>(R.id.sos_user_coordinates).text.toString())
        sos.findViewById<View>(R.id.sos_call).performClick()
        // nextStartedActivity yields the intent the click started; ACTION_DIAL with a tel: URI is
        // expected, which opens the dialler with the number rather than placing the call.
        shadowOf(main).nextStartedActivity.let { assertEquals(Intent.ACTION_DIAL to "tel:112", it.action to it.dataString) }
    }
}
