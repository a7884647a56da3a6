/*
 * Exercises the SDK's authentication entry points against a local server: the three sign-up paths,
 * a refused login, a password change followed by a reset, logout, and the email and
 * identity-number validators. Callback-based calls become plain return values through await, so
 * each test reads top to bottom. The authenticated helper folds both authentication callbacks into
 * one result, and its type tells success from failure: a HermesUser means success and an Int
 * string resource means an error. JUnit builds a new instance for each test method, so each test
 * gets its own server, which stop shuts down afterwards.
 */
package com.seltalio.hermes.clean.authentication.api

import androidx.test.core.app.ApplicationProvider
import com.seltalio.hermes.R
import com.seltalio.hermes.clean.authentication.api.HermesAuthentication.Field
import com.seltalio.hermes.clean.authentication.domain.validations.EmailValidation
import com.seltalio.hermes.clean.authentication.domain.validations.IdentityNumberValidation
import com.seltalio.hermes.clean.await
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.signUp
import com.seltalio.hermes.clean.startHermes
import com.seltalio.hermes.clean.user.domain.model.HermesUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.data.local.AppDatabase
import com.seltalio.hermes.clean.statistics.api.HermesStatistics
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import java.util.concurrent.Executors
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HermesAuthenticationTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Started during construction, before any test body runs, so every call in a test reaches a
     * running server.
     */
    private val server = startHermes(context)

    @After
    fun stop() = server.stop()

    /**
     * register is called on the given instance with the callback, so the fields set on that
     * instance beforehand are the ones the call sees. Callers that need fields therefore pass
     * their own configured instance instead of the default empty one. Success yields the
     * HermesUser and failure the error resource id; the error's type string is dropped.
     */
    private fun authenticated(register: HermesAuthentication.(HermesAuthentication.AuthenticationCallback) -> Unit,
                              authentication: HermesAuthentication = HermesAuthentication(context)): Any = await { done ->
        authentication.register(object : HermesAuthentication.AuthenticationCallback {
            override fun onHermesUserAuthenticated(user: HermesUser) = done(user)
            override fun onErrorAuthenticatingUser(type: String, error: Int) = done(error)
        })
    }

    /**
     * Builds an instance holding a complete sign-up form whose password and repeat match; only the
     * email varies, so each caller can register a distinct account.
     */
    private fun signUpFields(email: String) = HermesAuthentication(context)
        .withField(Field.NAME, "Luis").withField(Field.LAST_NAME, "Mora").withField(Field.EMAIL, email)
        .withField(Field.PASSWORD, "Clave2024x").withField(Field.REPEATED_PASSWORD, "Clave2024x")
        .withField(Field.KEEP_CONNECTED, true)

    @Test
    fun signsUpInEachOfTheThreeWays() {
        // The first path goes through the shared signUp helper, and the account it returns must
        // carry the requested email.
        assertEquals("sinpc@cairos.example", signUp(context, "sinpc@cairos.example").email)
        // The content-provider path takes its data from the fields prepared by signUpFields, which
        // is why that instance is passed instead of the default.
        val withProvider = authenticated({ registerWithContentProvider(it) }, signUpFields("conpc@cairos.example"))
        assertEquals("conpc@cairos.example", (withProvider as HermesUser).email)
        // The anonymous path needs no fields, so the default instance is enough, but it must still
        // come back with a non-empty token.
        val anonymous = authenticated({ registerAnonymousUser(it) }) as HermesUser
        assertTrue(anonymous.isAnonymous)
        assertTrue(anonymous.token.isNotEmpty())
    }

    @Test
    fun refusesAWrongPassword() {
        val login = HermesAuthentication(context).withField(Field.EMAIL, "revisora@cairos.example")
            .withField(Field.PASSWORD, "Equivocada1").withField(Field.KEEP_CONNECTED, true)
        // The expected outcome is the wrong-user-or-password resource rather than a user, since
        // the password given does not match.
        assertEquals(R.string.wrong_user_or_password, authenticated({ login(it) }, login))
    }

    @Test
    fun changesAndResetsThePassword() {
        signUp(context, "cambio@cairos.example")
        // Maps the three password callbacks to true, the error resource id or the map of failing
        // fields, so that one equality check shows which callback fired.
        fun passwordResult(setUp: HermesAuthentication.(HermesAuthentication.PasswordCallback) -> Unit): Any = await { done ->
            HermesAuthentication(context).setUp(object : HermesAuthentication.PasswordCallback {
                override fun onPasswordChanged() = done(true)
                override fun onErrorChangingPassword(error: Int) = done(error)
                override fun onErrorValidatingFields(fields: Map<Field, Int>) = done(fields)
            })
        }
        // The change sends the current password, the new one and its repeat, but no email, so it
        // relies on the account signed up at the start of this test.
        assertEquals(true, passwordResult {
            withField(Field.PASSWORD, "Secreta2024").withField(Field.NEW_PASSWORD, "Nueva2024x")
                .withField(Field.REPEATED_PASSWORD, "Nueva2024x").changePassword(it)
        })
        val login = HermesAuthentication(context).withField(Field.EMAIL, "cambio@cairos.example")
            .withField(Field.PASSWORD, "Secreta2024").withField(Field.KEEP_CONNECTED, true)
        // After the change, logging in with the old password must be refused.
        assertEquals(R.string.wrong_user_or_password, authenticated({ login(it) }, login))
        // A reset needs only the account's email.
        assertEquals(true, passwordResult { withField(Field.EMAIL, "cambio@cairos.example").resetPassword(it) })
    }

    @Test
    fun logOutClearsTheSdksTablesAndSettings() {
        signUp(context, "salida@cairos.example")
        // A statistics row is saved first, so the final check can show that logout removed it.
        await<Response<Unit>> { HermesStatistics(context).saveUseInfo(HermesUseInfo("Colección", "watch"), it) }
        assertTrue(await<Response<Unit>> { HermesAuthentication(context).logOutImmediate(it) } is Response.Success)
        // After logout the stored user token is empty.
        assertEquals("", ApplicationDataSource(context).userToken)
        // With the token gone, the authenticated check must come back as an error.
        assertTrue(await<Response<Unit>> { HermesAuthentication(context).isUserAuthenticated(it) } is Response.Error)
        // The row count is read on a worker thread, as the database requires; zero means the
        // use-info table was emptied.
        assertEquals(0, Executors.newSingleThreadExecutor().submit<Int> { AppDatabase.getDatabase(context).useInfoDao().getUseInfo().size }.get())
    }

    @Test
    fun validatorsRejectAMalformedEmailAndAWrongDniLetter() {
        assertTrue(EmailValidation("ana@cairos.example").isValid)
        // An address with nothing after the at sign is rejected, and the next line checks the
        // message resource it reports.
        assertFalse(EmailValidation("ana@").isValid)
        assertEquals(R.string.invalid_email, EmailValidation("ana@").error)
        // The same digits pass with Z and fail with A on the next line, so the final letter is
        // checked against the number rather than only for shape.
        assertTrue(IdentityNumberValidation("12345678Z").isValid)
        assertFalse(IdentityNumberValidation("12345678A").isValid)
        // Numbers that start with a letter, here X and K, are accepted too when their final letter
        // matches.
        assertTrue(IdentityNumberValidation("X1234567L").isValid)
        assertTrue(IdentityNumberValidation("K0000000J").isValid)
        assertTrue(IdentityNumberValidation("K5882731B").isValid)
        assertEquals(R.string.invalid_identity_number, IdentityNumberValidation("12345678A").error)
    }
}
