/*
 * Runs MainActivity against the billing client's test list of paid SKUs. That list is empty for
 * the lite case; for the paid case it holds the premium service, added before sign-in and the
 * launch. tearDown empties the list so that no later test starts premium.
 */
package com.seltalio.icairos.premium

import android.view.View
import com.android.billingclient.api.BillingClient
import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.AppTesting.menuItems
import com.seltalio.icairos.AppTesting.screen
import com.seltalio.icairos.AppTesting.tapMenuItem
import com.seltalio.icairos.R
import com.seltalio.icairos.configuration.data.datasources.LocalConfigurationDataSource
import com.seltalio.icairos.configuration.data.datasources.RemoteConfigurationDataSource
import com.seltalio.hermes.clean.base.domain.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Premium in the running app: the lite menu and ads without a purchase, the premium menu with one. */
@RunWith(RobolectricTestRunner::class)
class PremiumTest {

    @After
    fun tearDown() = BillingClient.paidSkusForTests.clear()

    @Test
    fun withoutAPurchaseTheBannerShowsAndThePremiumScreensPurchaseStaysUnpaid() {
        AppTesting.signedIn()
        val main = AppTesting.launchMain()

        // Without a purchase, ads show on the first screen, and the item the paid test waits for
        // stays out of the menu.
        assertFalse(main.isPremiumVersion().get())
        assertEquals(View.VISIBLE, main.screen()!!.requireView().findViewById<View>(R.id.adView).visibility)
        assertFalse(main.menuItems().any { it.id == 106 })

        main.tapMenuItem(111)
        main.screen()!!.requireView().findViewById<View>(R.id.action).performClick()
        // The toast marks the end of the purchase attempt; after it, the subscribe button must
        // still be visible and the premium flag still false.
        AppTesting.waitUntil { ShadowToast.getLatestToast() != null }
        assertEquals(View.VISIBLE, main.screen()!!.requireView().findViewById<View>(R.id.subscribe).visibility)
        assertFalse(main.isPremiumVersion().get())
    }

    @Test
    fun aPaidSubscriptionIsAcknowledgedItsExpiryStoredAndThePremiumMenuShown() {
        BillingClient.paidSkusForTests.add(RemoteConfigurationDataSource.premiumService)
        AppTesting.signedIn()
        val main = AppTesting.launchMain()
        // Item 106 only appears after the purchase is handled, so this wait covers the
        // asynchronous billing flow.
        AppTesting.waitUntil { main.menuItems().any { it.id == 106 } }

        assertTrue(main.isPremiumVersion().get())
        // The expected expiry is now plus 31536000000 ms, that is 365 × 86400000, formatted as
        // dd/MM/yyyy.
        val expiry = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(System.currentTimeMillis() + 31536000000L))
        var stored: Any? = null
        // The stored value is read back through isPremium's callback and must be a Success that
        // carries that date.
        LocalConfigurationDataSource(main).isPremium { stored = it }
        assertEquals(Response.Success(expiry), stored)
    }
}
