/*
 * Runs the account screens as a user does: logging in after two refused attempts, signing up after
 * two refused forms, and resetting a password from the register landing before logging in. Every
 * step goes through AccountTesting's helpers, which tap, type and settle, while opensMain waits
 * for MainActivity's intent to be started. Each test begins from MainActivity as launched, which
 * shows the login screen when nobody is signed in.
 */
package com.seltalio.icairos.authentication

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.database.FirebaseDatabase
import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.authentication.api.HermesAuthentication
import com.seltalio.hermes.clean.await
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.user.domain.model.HermesUser
import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.AppTesting.settle
import com.seltalio.icairos.AppTesting.waitUntil
import com.seltalio.icairos.R
import com.seltalio.icairos.authentication.AccountTesting.click
import com.seltalio.icairos.authentication.AccountTesting.showsMessage
import com.seltalio.icairos.authentication.AccountTesting.shown
import com.seltalio.icairos.authentication.AccountTesting.type
import com.seltalio.icairos.authentication.activity.AuthenticationActivity
import com.seltalio.icairos.authentication.fragments.LoginFragment
import com.seltalio.icairos.authentication.fragments.ResetPasswordFragment
import com.seltalio.icairos.authentication.fragments.SignUpFragment
import com.seltalio.icairos.authentication.fragments.UnregisteredFragment
import com.seltalio.icairos.main.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuthenticationJobTest {

    private val app = AppTesting.app()

    /**
     * peekNextStartedActivity leaves the intent in the queue, so AppTesting.follow can still open
     * it after this wait.
     */
    private fun Activity.opensMain() = waitUntil { shadowOf(this).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }

    @Test
    fun logsInAfterTheEmptyFieldAndWrongPasswordMessagesThenLoadsTheUsersLanguageAndTheRegisteredMenu() {
        // A signed-in user gets a language stored under its token in the Firebase database, then
        // is logged out, so the login below has a stored language to load.
        AppTesting.signedIn()
        FirebaseDatabase.getInstance().reference.child("usuarios").child(ApplicationDataSource(app).getUserToken()).child("idioma").setValue("es")
        await<Response<Unit>> { HermesAuthentication(app).logOutImmediate(it) }
        val main = AppTesting.launchMain()
        val login = main.shown<LoginFragment>()

        login.click(R.id.sign_in)
        // Tapping sign in with everything empty sets the empty-value error on the e-mail field
        // before anything is sent.
        assertEquals(app.getString(R.string.empty_value), login.requireView().findViewById<EditText>(R.id.email).error?.toString())
        login.type(R.id.email, "revisora@cairos.example")
        // A password that differs by one digit from the account's gets the wrong user or password
        // message from the server.
        login.type(R.id.password, "Revisora2025")
        login.click(R.id.sign_in)
        showsMessage(R.string.wrong_user_or_password)
        login.type(R.id.password, "Revisora2024")
        login.click(R.id.sign_in)
        main.opensMain()

        val registered = AppTesting.follow(main)
        // The activity opened after login runs with the stored "es" locale and the bottom bar of a
        // registered user, which has the collection item.
        assertEquals("es", registered.resources.configuration.locales[0].language)
        assertNotNull(registered.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.findItem(R.id.action_collection))
    }

    @Test
    fun signsUpOnceTheMalformedEmailAndTheMismatchedRepetitionAreMendedWithoutSendingThem() {
        val main = AppTesting.launchMain()
        main.shown<LoginFragment>().click(R.id.sign_up)
        val signUp = main.shown<SignUpFragment>()
        // Reads the error shown by the TextInputLayout with the given id, or null if none.
        fun error(container: Int) = signUp.requireView().findViewById<TextInputLayout>(container).error?.toString()
        // The timestamp makes the address new on every run, so the sign-up cannot fail as already
        // taken.
        val email = "nueva${System.nanoTime()}@cairos.example"
        signUp.type(R.id.name_container, "Ana")
        signUp.type(R.id.last_name_container, "Ruiz")
        signUp.type(R.id.email_container, email)
        signUp.type(R.id.password_container, "Secreta2024")
        // A confirmation that differs from the password is refused first, with the mismatch error
        // on its field.
        signUp.type(R.id.confirm_password_container, "Secreta2025")
        signUp.click(R.id.ok)
        assertEquals(app.getString(R.string.values_not_matching), error(R.id.confirm_password_container))
        // With the passwords matching, a malformed address gets the invalid e-mail error instead.
        signUp.type(R.id.email_container, "nueva.cairos.example")
        signUp.type(R.id.confirm_password_container, "Secreta2024")
        signUp.click(R.id.ok)
        assertEquals(app.getString(R.string.invalid_email), error(R.id.email_container))

        // Had either refused form been sent, this address would be taken now.
        signUp.type(R.id.email_container, email)
        signUp.click(R.id.ok)
        main.opensMain()
        // SignUpFragment registers through the SDK's content-provider sign-up, which marks the user ASSOCIATED.
        assertEquals(HermesUser.Status.ASSOCIATED, (await<Response<HermesUser.Status>> { HermesAuthentication(app).getUserRegistrationStatus(it) } as Response.Success).data)
    }

    @Test
    fun theRegisterItemsLandingOpensTheLoginScreenWhichResetsThePasswordAndLogsIn() {
        val main = AppTesting.launchMain()
        // Choosing the register item of the bottom bar shows UnregisteredFragment, whose ok button
        // opens AuthenticationActivity.
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_register
        settle()
        // The register screen's bar shows an empty title.
        val bar = main.findViewById<Toolbar>(R.id.toolbar)
        // The toolbar's text views are collected; exactly one, with empty text, must be there.
        assertEquals(listOf(""), (0 until bar.childCount).map(bar::getChildAt).filterIsInstance<TextView>().map { it.text.toString() })
        main.shown<UnregisteredFragment>().click(R.id.ok)
        val authentication = AppTesting.follow(main) as AuthenticationActivity
        val login = authentication.shown<LoginFragment>()

        login.click(R.id.reset_password)
        val reset = authentication.shown<ResetPasswordFragment>()
        reset.type(R.id.email_container, "revisora@cairos.example")
        // After the sent message the reset screen leaves the back stack, which the check below
        // confirms once things settle.
        reset.click(R.id.send)
        showsMessage(R.string.message_sent)
        settle()
        assertTrue(authentication.supportFragmentManager.fragments.none { it is ResetPasswordFragment })

        // The login fragment found before the reset is used again, so it must still be the one
        // shown.
        login.type(R.id.email, "revisora@cairos.example")
        login.type(R.id.password, "Revisora2024")
        login.click(R.id.sign_in)
        authentication.opensMain()
    }
}
