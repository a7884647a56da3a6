package com.seltalio.icairos.main.activities

import android.content.DialogInterface
import android.content.Intent
import android.view.Gravity
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.AppTesting.menuItems
import com.seltalio.icairos.AppTesting.screen
import com.seltalio.icairos.AppTesting.tapMenuItem
import com.seltalio.icairos.R
import com.seltalio.icairos.appointments.fragments.AppointmentDetailFragment
import com.seltalio.icairos.authentication.fragments.LoginFragment
import com.seltalio.icairos.base.data.local.AppDatabase
import com.seltalio.icairos.clock.fragments.DigitalClockFragment
import com.seltalio.icairos.configuration.data.datasources.LocalConfigurationDataSource
import com.seltalio.icairos.inbox.fragments.ChannelDetailFragment
import com.seltalio.icairos.inbox.fragments.InboxFragment
import com.seltalio.icairos.premium.fragments.PremiumFragment
import com.seltalio.icairos.treatments.fragments.TreatmentDetailFragment
import com.seltalio.icairos.trivia.domain.model.TrivialQuestion
import com.seltalio.icairos.watch.presentation.fragments.CollectionsFragment
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** MainActivity: the first screen and lateral menu by user, the menus' navigation, notifications' screens, log out. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val registeredScreens = listOf(12, 5, 4, 17, 18, 1, 3, 19, 110)

    /** Room refuses the main thread. */
    private fun <T> onIo(work: () -> T): T {
        var result: T? = null
        Thread { result = work() }.apply { start(); join() }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    @After
    fun tearDown() { System.clearProperty("firebase.remoteConfig") }

    @Test
    fun anUnregisteredUserLandsOnLoginWithTheUnregisteredMenu() {
        AppTesting.app()
        val main = AppTesting.launchMain()

        assertTrue(main.screen() is LoginFragment)
        assertEquals(listOf(100, 101, 102, 103, 108, 109, 104), main.menuItems().map { it.id })
    }

    @Test
    fun aMenuItemOpensItsScreenAndClosesTheDrawerAndTheBottomBarSwitchesScreens() {
        AppTesting.signedIn()
        val main = AppTesting.launchMain()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(Gravity.START)
        AppTesting.settle(300)

        main.tapMenuItem(111)
        assertTrue(main.screen() is PremiumFragment)
        assertFalse(drawer.isDrawerOpen(Gravity.START))

        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_watch
        AppTesting.settle()
        assertTrue(main.screen() is DigitalClockFragment)
    }

}
