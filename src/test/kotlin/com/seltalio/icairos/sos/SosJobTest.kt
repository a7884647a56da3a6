package com.seltalio.icairos.sos

import android.Manifest
import android.content.Intent
import android.view.View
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

@RunWith(RobolectricTestRunner::class)
class SosJobTest {

    @Test
    fun dialsTheEmergencyNumber() {
        val app = AppTesting.app()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        AppTesting.signedIn()
        val main = AppTesting.launchMain()
        main.tapMenuItem(108)
        val sos = (main.screen() as SosFragment).requireView()
        sos.findViewById<View>(R.id.sos_call).performClick()
        shadowOf(main).nextStartedActivity.let { assertEquals(Intent.ACTION_DIAL to "tel:112", it.action to it.dataString) }
    }
}
