/*
 * Drives MainActivity under Robolectric. Each test first sets up the account state:
 * AppTesting.app() alone for no user, or signedIn() for a registered one. It then launches the
 * activity and checks one of these: the first screen, the lateral menu's item ids in order, drawer
 * and bottom-bar navigation, notification intents, or logout. Remote Config values come from a
 * properties file whose path is put in the firebase.remoteConfig system property before the
 * launch; tearDown clears that property so later tests see the defaults again. Room work goes
 * through onIo, off the main thread.
 */
package com.seltalio.icairos.main.activities

import android.content.DialogInterface
import android.content.Intent
import android.view.Gravity
import android.view.View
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
import org.robolectric.shadows.ShadowDialog

/** MainActivity: the first screen and lateral menu by user, the menus' navigation, notifications' screens, log out. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Ids the registered user's menu holds, in order, between its leading entries and its closing
     * ones; the registered-menu assertion builds its expected list around them, so a change to
     * that part of the menu must be mirrored here.
     */
    private val registeredScreens = listOf(12, 5, 4, 17, 18, 1, 3, 19, 110)

    /** Room refuses the main thread. */
    private fun <T> onIo(work: () -> T): T {
        // join() blocks until work has finished on the other thread, so result is set before it is
        // read and cast.
        var result: T? = null
        Thread { result = work() }.apply { start(); join() }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    /**
     * Runs after every test, including those that never set the property, so no Remote Config file
     * outlives its test.
     */
    @After
    fun tearDown() { System.clearProperty("firebase.remoteConfig") }

    @Test
    fun anUnregisteredUserLandsOnLoginWithTheUnregisteredMenu() {
        // Unlike the other tests, no signedIn() call comes before the launch, which leaves
        // MainActivity with no user.
        AppTesting.app()
        val main = AppTesting.launchMain()

        assertTrue(main.screen() is LoginFragment)
        // The unregistered menu in display order; the logout test expects this same list once the
        // user is gone.
        assertEquals(listOf(100, 101, 102, 103, 108, 109, 104), main.menuItems().map { it.id })
        // No user to show: the menu's header shows the unregistered logo.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.menu_logo_unregistered).visibility)
    }

    @Test
    fun aRegisteredUserLandsOnTheCollectionWithTheLiteMenu() {
        AppTesting.signedIn()
        val main = AppTesting.launchMain()

        assertTrue(main.screen() is CollectionsFragment)
        // Remote Config's defaults turn news, chat, forms and inbox off; the association (2) ends the menu.
        assertEquals(listOf(6, 105, 101, 102, 103, 108, 109) + registeredScreens + listOf(104, 111, 2), main.menuItems().map { it.id })
    }

    @Test
    fun theMenuShowsNewsChatFormsAndInboxByRemoteConfigAndTheCollectionLimitComesFromIt() {
        // The file is written and its path set before signedIn and the launch, so the values are
        // in place when the activity starts; it turns articulos, chat and buzon on and sets
        // maximoColeccion to 3.
        val values = File.createTempFile("remote-config", ".properties")
        values.writeText("articulos=true\nchat=true\nbuzon=true\nmaximoColeccion=3\n")
        System.setProperty("firebase.remoteConfig", values.path)
        AppTesting.signedIn()
        val main = AppTesting.launchMain()

        // Inserted in turn at 1 to 4 (MenuProvider): with forms off, inbox lands after the collection.
        assertEquals(listOf(6, 10, 107, 105, 7), main.menuItems().map { it.id }.take(5))
        // No key in the file turns forms on, and both this check and the order checked above rely
        // on that.
        assertFalse(main.menuItems().any { it.id == 11 })
        // maximoColeccion from the file reaches the activity's default configuration as the
        // collection size.
        assertEquals(3, main.defaultConfiguration.collectionSize)
    }

    @Test
    fun aMenuItemOpensItsScreenAndClosesTheDrawerAndTheBottomBarSwitchesScreens() {
        AppTesting.signedIn()
        val main = AppTesting.launchMain()
        // The drawer is opened and settled first, so the closed drawer checked later proves the
        // menu tap closed it rather than that it never opened.
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(Gravity.START)
        AppTesting.settle(300)

        main.tapMenuItem(111)
        assertTrue(main.screen() is PremiumFragment)
        assertFalse(drawer.isDrawerOpen(Gravity.START))

        // Setting selectedItemId goes through the bottom bar's own item selection, as a tap would,
        // so the screen switch comes from the activity's handling of it.
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_watch
        AppTesting.settle()
        assertTrue(main.screen() is DigitalClockFragment)
    }

    @Test
    fun aNotificationsIntentOpensItsScreenWithItsId() {
        AppTesting.signedIn()
        // Local helper: each call launches a fresh MainActivity with its own action and extras and
        // gives back the screen it shows; the !! fails the test when none is shown.
        fun open(action: String, extras: Intent.() -> Unit) =
            AppTesting.launchMain(Intent(AppTesting.app(), MainActivity::class.java).setAction(action).apply(extras)).screen()!!

        assertTrue(open("showMessages") {} is InboxFragment)
        val chat = open("showChats") { putExtra("channelId", "42") }
        assertTrue(chat is ChannelDetailFragment)
        // The intent's channelId extra must arrive as the fragment's categoryId argument, so the
        // change of key between intent and fragment is checked too.
        assertEquals("42", chat.arguments!!.getString("categoryId"))
        val treatment = open("showTreatments") { putExtra("pushId", 7L) }
        assertTrue(treatment is TreatmentDetailFragment)
        // For treatments and appointments alike, pushId becomes the fragment's item_Id argument.
        assertEquals(7L, treatment.arguments!!.getLong("item_Id"))
        val appointment = open("showAppointments") { putExtra("pushId", 9L) }
        assertTrue(appointment is AppointmentDetailFragment)
        assertEquals(9L, appointment.arguments!!.getLong("item_Id"))
    }

    @Test
    fun logOutClearsTheUsersDataAndReturnsToLogin() {
        AppTesting.signedIn()
        val main = AppTesting.launchMain()
        // Cleared as well so that the wait after logout only matches the activity logout starts.
        shadowOf(main).clearNextStartedActivities() // the tutorial, shown on the first start
        // A trivia row and a grid preference are stored before logout so the final asserts can
        // show that both were cleared.
        val database = AppDatabase.getDatabase(main)
        onIo { database.trivialDao().saveItem(TrivialQuestion(id = "q1")) }
        LocalConfigurationDataSource(main).setShowListElementAsGrid(true)

        main.showCloseSessionDialog()
        // InfoMessageViewImp's dialog is AppCompat's, which ShadowAlertDialog doesn't track.
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Logout ends by starting a new activity; waiting for it keeps the checks after the
        // asynchronous clearing.
        AppTesting.waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        val next = AppTesting.follow(main) as MainActivity

        assertTrue(next.screen() is LoginFragment)
        assertEquals(listOf(100, 101, 102, 103, 108, 109, 104), next.menuItems().map { it.id })
        // Read on the same database instance through onIo, since Room refuses the main thread.
        assertEquals(0, onIo { database.trivialDao().loadQuestions().size })
        assertFalse(LocalConfigurationDataSource(next).shouldShowListElementAsGrid())
    }
}
