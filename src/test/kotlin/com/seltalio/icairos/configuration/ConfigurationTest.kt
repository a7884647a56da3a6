/*
 * Checks the configuration presenter inside a Robolectric activity. It covers two things: menu
 * flags and a collection limit read from a Remote Config properties file, and the premium state,
 * which the billing client's test list of paid products drives. Each test builds a fresh presenter
 * whose repository joins a local (on-device) and a remote data source, sets the user token before
 * either is built, and turns each callback-style call into a value through await. The system
 * property and the paid list are static, so tearDown resets both after every test.
 */
package com.seltalio.icairos.configuration

import android.app.Activity
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.google.firebase.database.FirebaseDatabase
import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.configuration.data.datasources.LocalConfigurationDataSource
import com.seltalio.icairos.configuration.data.datasources.RemoteConfigurationDataSource
import com.seltalio.icairos.configuration.data.repository.ConfigurationRepository
import com.seltalio.icairos.configuration.domain.model.Configuration
import com.seltalio.icairos.configuration.presentation.presenter.ConfigurationPresenter
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The shell's configuration: Remote Config flags and limits, and the premium subscription through billing. */
@RunWith(RobolectricTestRunner::class)
class ConfigurationTest {

    /**
     * Built when the test instance is made, and JUnit makes one instance per test, so each test
     * gets its own activity.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun presenter(): ConfigurationPresenter {
        // The token is stored before the sources are built; the subscription test then expects the
        // purchase under usuarios/user-1 in the database.
        ApplicationDataSource(activity).setUserToken("user-1")
        return ConfigurationPresenter(ConfigurationRepository(
            LocalConfigurationDataSource(activity),
            RemoteConfigurationDataSource(activity, ApplicationDataSource(activity))))
    }

    private fun <T> await(call: ((Response<T>) -> Unit) -> Unit): Response<T> {
        var result: Response<T>? = null
        // The callback may fire at once, in which case the loop below never runs.
        call { result = it }
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            // Runs tasks posted to the main looper so answers delivered there reach the callback;
            // the 10 ms sleep lets background work progress, and after 10 000 ms without an answer
            // the test fails.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result ?: throw AssertionError("no answer")
    }

    @After
    fun tearDown() {
        System.clearProperty("firebase.remoteConfig")
        BillingClient.paidSkusForTests.clear()
    }

    @Test
    fun menuFlagsAndCollectionLimitComeFromRemoteConfigAndAreKept() {
        val values = File.createTempFile("remote-config", ".properties")
        // Only forms, chat and the limit are set, yet the expected value has news and inbox false,
        // so keys missing from the file must read as false.
        values.writeText("formularios=true\nchat=true\nmaximoColeccion=3\n")
        System.setProperty("firebase.remoteConfig", values.path)

        val expected = Configuration(shouldShowForms = true, shouldShowNews = false, shouldShowInbox = false,
            shouldShowChat = true, collectionSize = 3)
        assertEquals(Response.Success(expected), await<Configuration> { presenter().loadDefaultConfiguration(it) })
        // Kept on the device, where the shell falls back to when Remote Config fails.
        assertEquals(Response.Success(expected), await<Configuration> { LocalConfigurationDataSource(activity).loadDefaultConfiguration(it) })
    }

    @Test
    fun withoutAPurchaseTheUserIsNotPremiumAndTheSubscriptionStaysUnpaid() {
        // With the paid list empty, the premium check, the subscription and the stored expiry all
        // answer with an error.
        assertTrue(await<Unit> { presenter().isPremiumVersion(it) } is Response.Error)
        assertTrue(await<Unit> { presenter().subscribe(it) } is Response.Error)
        assertTrue(await<String> { LocalConfigurationDataSource(activity).isPremium(it) } is Response.Error)
    }

    @Test
    fun aPaidSubscriptionIsAcknowledgedAndItsExpiryStored() {
        // Marks the premium product as paid, so the billing client reports a purchase for it.
        BillingClient.paidSkusForTests.add(RemoteConfigurationDataSource.premiumService)

        assertEquals(Response.Success(Unit), await<Unit> { presenter().subscribe(it) })

        // The expiry is expected as now plus the fixed offset, formatted dd/MM/yyyy in the device
        // locale, both on the device and in the database.
        val expiry = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(System.currentTimeMillis() + 31536000000L))
        assertEquals(Response.Success(expiry), await<String> { LocalConfigurationDataSource(activity).isPremium(it) })
        val user = FirebaseDatabase.getInstance().reference.child("usuarios").child("user-1")
        // Reads the user's node once through its Task and wraps the value so await can return it.
        val stored = await<Any?> { done -> user.get().addOnCompleteListener { done(Response.Success(it.result.value)) } }
        assertEquals(Response.Success(mapOf("premium" to true, "caducidadPremium" to expiry)), stored)
        // From now on the shell finds the user premium.
        assertEquals(Response.Success(Unit), await<Unit> { presenter().isPremiumVersion(it) })
    }
}
