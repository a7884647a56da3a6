/*
 * Opens PhonesFragment for a signed-in user and waits for the server's sections and numbers to
 * show. It then taps one row and checks that it starts a dial intent, not a call, with that row's
 * number.
 */
package com.seltalio.icairos.phones

import android.content.Intent
import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.AppTesting.open
import com.seltalio.icairos.AppTesting.texts
import com.seltalio.icairos.AppTesting.waitUntil
import com.seltalio.icairos.forms.ContentTesting.tapRow
import com.seltalio.icairos.phones.fragments.PhonesFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PhonesJobTest {

    @Test
    fun showsTheSectionsAndTheirNumbersAndDialsOne() {
        AppTesting.signedIn()
        val main = AppTesting.launchMain()
        val phones = main.open(PhonesFragment())
        waitUntil { main.texts().containsAll(listOf("Emergencias", "112", "Servicios", "Atención al cliente", "953000002")) }
        phones.tapRow("Policía Nacional")
        // Compares the action and the data as one pair, so a failure reports both together.
        shadowOf(main).nextStartedActivity.let { assertEquals(Intent.ACTION_DIAL to "tel:091", it.action to it.dataString) }
    }
}
