/*
 * Covers the signed-in user's profile screens. Each test starts from a fresh account made by
 * newAccount, a launched MainActivity and a UserDataFragment opened on it, all built in fields
 * that JUnit creates again for every test. The tests edit the data and read it back by logging in
 * again, change the password, and send a photo through the picker into the app's firebase-storage
 * folder. They also switch currency and language, with the saved choice read from the Firebase
 * database, and follow a news category in the options tab, checked against the server through a
 * direct POST.
 */
package com.seltalio.icairos.profile

import android.Manifest
import android.content.DialogInterface
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.JsonParser
import com.melbebex.narciso.selector.activities.FileSelectionActivity
import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.news.data.datasources.CachedNewDataSource
import com.seltalio.hermes.clean.user.domain.model.HermesProvince
import com.seltalio.hermes.clean.user.domain.model.HermesUser
import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.AppTesting.menuTitles
import com.seltalio.icairos.AppTesting.open
import com.seltalio.icairos.AppTesting.pickGalleryPhoto
import com.seltalio.icairos.AppTesting.settle
import com.seltalio.icairos.AppTesting.texts
import com.seltalio.icairos.AppTesting.waitUntil
import com.seltalio.icairos.R
import com.seltalio.icairos.base.navigator.CategoriesFragmentFactory
import com.seltalio.icairos.base.navigator.TabFragmentFactory
import com.seltalio.icairos.authentication.AccountTesting.click
import com.seltalio.icairos.authentication.AccountTesting.logIn
import com.seltalio.icairos.authentication.AccountTesting.newAccount
import com.seltalio.icairos.authentication.AccountTesting.showsMessage
import com.seltalio.icairos.authentication.AccountTesting.shown
import com.seltalio.icairos.authentication.AccountTesting.type
import com.seltalio.icairos.configuration.data.datasources.LocalConfigurationDataSource
import com.seltalio.icairos.forms.ContentTesting.associate
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.news.fragments.NewsCalendarFragment
import com.seltalio.icairos.news.ContentScreens.post
import com.seltalio.icairos.news.ContentScreens.userToken
import com.seltalio.icairos.profile.fragments.ChangePasswordFragment
import com.seltalio.icairos.profile.fragments.ProfileFragment
import com.seltalio.icairos.profile.fragments.UserDataFragment
import com.seltalio.icairos.profile.fragments.UserOptionsFragment
import com.seltalio.icairos.util.getFormattedPrice
import java.io.File
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProfileJobTest {

    /**
     * Field order matters: the account exists before the launch, and the fragment is opened on
     * that activity.
     */
    private val app = AppTesting.app()
    private val email = newAccount()
    private val main: MainActivity = AppTesting.launchMain()
    private val profile = main.open(UserDataFragment())

    /**
     * Reads a TextView of the profile's view as a string, looking the view up again on each call.
     */
    private fun text(id: Int) = profile.requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheProfileAndSavesItsEditsWithAProvinceOfTheServersList() {
        // The screen fills in asynchronously, hence the wait for the new account's name and email.
        waitUntil { text(R.id.name) == "Ana" && text(R.id.email) == email }
        val province = profile.requireView().findViewById<AutoCompleteTextView>(R.id.province)
        val provinces = province.adapter
        // The province field's adapter holds HermesProvince items, expected in this order.
        assertEquals(listOf("Barcelona", "Madrid", "Sevilla", "Valencia"), (0 until provinces.count).map { (provinces.getItem(it) as HermesProvince).name })
        // The field stays disabled until edit is pressed.
        assertFalse(province.isEnabled)

        // The first edit click enters edit mode; the second edit click below saves.
        profile.click(R.id.edit)
        profile.type(R.id.name, "Lucía")
        profile.type(R.id.last_name, "Gil")
        profile.type(R.id.postal_code, "41001")
        // Typing "sev" filters the adapter; once only one match is left, the field gets that
        // item's text through the adapter's own filter conversion, as picking the suggestion
        // would.
        profile.type(R.id.province, "sev")
        waitUntil { provinces.count == 1 }
        province.setText((provinces as android.widget.Filterable).filter.convertResultToString(provinces.getItem(0)))
        profile.type(R.id.locality, "Dos Hermanas")
        profile.type(R.id.phone, "600123456")
        profile.click(R.id.edit)
        showsMessage(R.string.data_updated)

        // Reads the saved fields back by logging in with the account's password, so the check is
        // against the server and not the screen.
        fun saved() = (logIn(email, "Secreta2024") as HermesUser).let { listOf(it.name, it.lastName, it.postalCode, it.province, it.phone) }
        // Retried until the save has reached the server.
        waitUntil { saved() == listOf("Lucía", "Gil", "41001", "Sevilla", "600123456") }
    }

    @Test
    fun changesThePassword() {
        profile.click(R.id.change_password)
        val form = main.shown<ChangePasswordFragment>()
        form.type(R.id.current_password, "Secreta2024")
        form.type(R.id.new_password, "Nueva2025")
        form.type(R.id.confirmation_password, "Nueva2025")
        form.click(R.id.change_password)
        showsMessage(R.string.password_successfully_changed)

        // The new password must now log in and return a HermesUser.
        assertTrue(logIn(email, "Nueva2025") is HermesUser)
    }

    @Test
    fun changesThePhotoThroughThePickerIntoStorage() {
        // The given click opens the picker; the picked file comes back so its length can be
        // compared below.
        val photo = main.pickGalleryPhoto("yo.jpg") { profile.click(R.id.avatar) }
        // The expected storage path is built from the user token.
        val stored = "imagenes/${ApplicationDataSource(app).getUserToken()}/Imagen_usuario.jpg"
        waitUntil { LocalConfigurationDataSource(app).userImage == stored }
        // The copy under filesDir/firebase-storage/icairos must have exactly the picked file's
        // length.
        assertEquals(photo.length(), File(app.filesDir, "firebase-storage/icairos/$stored").length())
    }

    @Test
    fun pricesShowTheChosenCurrencyAndTheAppRestartsInTheChosenLanguage() {
        profile.click(R.id.euros)
        // Once the euro choice is applied, 1234.5 formats with comma grouping, two decimals and
        // the euro sign after the number; the wait covers the asynchronous save.
        waitUntil { getFormattedPrice(app, 1234.5) == "1,234.50 €" }

        // The default locale is kept so the finally block can restore it for later tests, whatever
        // the language switches did.
        val locale = Locale.getDefault()
        // Clicks the language on this activity's UserDataFragment, waits for the restart it
        // triggers, and gives back the new MainActivity once that fragment shows there again.
        fun MainActivity.choose(language: Int): MainActivity {
            shown<UserDataFragment>().click(language)
            waitUntil { shadowOf(this).peekNextStartedActivity() != null }
            return (AppTesting.follow(this) as MainActivity).also { it.shown<UserDataFragment>() }
        }
        try {
            val spanish = main.choose(R.id.spanish)
            assertEquals("es", spanish.resources.configuration.locales[0].language)
            // The choice is stored in the database under usuarios and the user token, with idioma
            // and moneda as keys.
            val stored = FirebaseDatabase.getInstance().reference.child("usuarios").child(ApplicationDataSource(app).getUserToken())
            assertEquals(listOf("es", "€"), listOf("idioma", "moneda").map { stored.child(it).get().result.getValue(String::class.java) })
            assertTrue(spanish.texts().containsAll(listOf("Idioma", "Moneda", "Cambiar la contraseña", "Cerrar sesión")))
            assertTrue(spanish.menuTitles().containsAll(listOf("Perfil", "Colección", "Reloj", "Acerca de iCairos")))

            // Chosen from the Spanish activity, so each switch goes through its own restart.
            val english = spanish.choose(R.id.english)
            assertTrue(english.texts().containsAll(listOf("Language", "Currency", "Change password", "Log out")))
            assertTrue(english.menuTitles().containsAll(listOf("Profile", "Collection", "Clock", "About iCairos")))
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun followsOrLeavesNewsCategoriesInTheOptionsTab() {
        // A new associated account follows no category: the news calendar says so, and its dialog's OK opens the
        // options tab (the SDK shows what the server says only to an associated user; it turns all on for the others).
        // The SDK's news cache is held on its class: another account's categories, from an earlier test, go as at logout.
        CachedNewDataSource.clearCache()
        associate("SOCIO-001")
        // Opening the calendar for category 86 with no category followed is what raises the
        // dialog.
        main.navigator.openFragment(CategoriesFragmentFactory(NewsCalendarFragment(), "86", R.string.action_calendar))
        // The dialog shows only after the categories have loaded, hence the wait.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        val options = main.shown<UserOptionsFragment>()
        val list = options.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Three categories are expected, and the adapter only fills once they have loaded.
        waitUntil { list.adapter!!.itemCount == 3 }
        // The list is not laid out on its own here, so it is measured and laid out at 1080×1920 to
        // create view holders for positions 0 to 2.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        fun switch(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView as Switch
        // A new account follows no category, so all three switches start off.
        assertEquals(listOf(false, false, false), (0..2).map { switch(it).isChecked })
        val first = switch(0)
        first.performClick()

        // Kept on the server, and shown on return to the tab.
        val category = first.text.toString()
        // followedOnServer is polled until only the category that was switched on is active there.
        waitUntil { followedOnServer() == listOf(category) }
        assertEquals("Ana Ruiz", options.requireView().findViewById<TextView>(R.id.name).text.toString())
        // Reopening the profile on tab 1 rebuilds the options tab, which must read the follow
        // state back.
        main.navigator.openFragment(TabFragmentFactory(ProfileFragment(), 1))
        settle()
        val again = main.shown<UserOptionsFragment>().requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { again.adapter!!.itemCount == 3 }
        again.measure(0, 0)
        again.layout(0, 0, 1080, 1920)
        // The views are taken from the rebuilt list, so the checked state shown comes from what
        // was loaded again.
        val shown = (0..2).map { again.findViewHolderForAdapterPosition(it)!!.itemView as Switch }
        assertEquals(listOf(category), shown.filter { it.isChecked }.map { it.text.toString() })
    }

    @Test
    fun theOptionsTabsAvatarOpensThePhotoPicker() {
        main.navigator.openFragment(TabFragmentFactory(ProfileFragment(), 1))
        settle()
        // Both permissions are granted before the tap, so no permission request comes between the
        // tap and the picker.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Drains the activities already started, so the next one read is the one the avatar tap
        // starts.
        while (shadowOf(main).nextStartedActivity != null) Unit
        main.shown<UserOptionsFragment>().requireView().findViewById<View>(R.id.avatar).performClick()
        // The avatar must start the file selection activity.
        assertEquals(FileSelectionActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }

    /** The names of the categories the server has the user following. */
    private fun followedOnServer(): List<String> =
        JsonParser.parseString(post("api/v2/noticias/getcategorias", "appToken" to "YOUR_HERMES_APP_TOKEN", "userToken" to userToken()))
            .asJsonObject.getAsJsonArray("categorias").map { it.asJsonObject }
            .filter { it.get("activo").asBoolean }.map { it.get("nombre").asString }
}
