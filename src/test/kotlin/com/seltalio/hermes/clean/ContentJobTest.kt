package com.seltalio.hermes.clean

import android.content.Context
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.seltalio.hermes.clean.app.api.HermesApp
import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.authentication.api.HermesAuthentication
import com.seltalio.hermes.clean.authentication.api.HermesAuthentication.Field
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.di.KodeinInjection
import com.seltalio.hermes.clean.user.domain.model.HermesUser
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executor
import org.junit.After
import org.junit.Before
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Shadows.shadowOf
import stubs.hermes.HermesServer

/**
 * The content features' job tests: a HermesServer started for each test, the SDK set up against
 * it and a seed account logged in through HermesAuthentication; callbacks, delivered on the main
 * looper, are awaited by idling it.
 */
abstract class ContentJobTest {

    protected val context: Context = ApplicationProvider.getApplicationContext()
    private val server = HermesServer()
    protected lateinit var url: String

    @Before
    fun startServerAndLogIn() {
        url = server.start()
        // No version in the test manifest, and WorkManager run in place for the daily synchronization.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "1.0"
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
        val inPlace = Executor { it.run() }
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, Configuration.Builder().setExecutor(inPlace).build(), WorkManagerTaskExecutor(inPlace), true))
        HermesApp.withAppToken("YOUR_HERMES_APP_TOKEN").withEntityId("83").withHost(url).withAppName("iCairos")
            .initialize(context)
        signUp("socia@cairos.example")
    }

    @After
    fun stopServer() = server.stop()

    /** A new account signed up through HermesAuthentication (which logs it in). */
    protected fun signUp(email: String): HermesUser = await { done ->
        HermesAuthentication(context).withField(Field.NAME, "Ana").withField(Field.LAST_NAME, "Sol").withField(Field.EMAIL, email)
            .withField(Field.PASSWORD, "Secreta2024").withField(Field.REPEATED_PASSWORD, "Secreta2024").withField(Field.KEEP_CONNECTED, true)
            .registerWithoutContentProvider(object : HermesAuthentication.AuthenticationCallback {
                override fun onHermesUserAuthenticated(user: HermesUser) = done(user)
                override fun onErrorAuthenticatingUser(type: String, error: Int) = throw AssertionError("sign-up: $type")
            })
    }

    /**
     * Becomes a seed account by its server login: HermesAuthentication's login also checks the
     * user's content owners, whose repository joins with the content-owners feature.
     */
    protected fun becomeSeedUser(email: String, password: String) {
        val token = post("api/v2/login/usuario", "appToken" to "YOUR_HERMES_APP_TOKEN", "correo" to email, "password" to password)
        KodeinInjection(context).kodein.direct.instance<ApplicationDataSource>().userToken = token.get("user_token").asString
    }

    /** Runs [call] and idles the main looper until its callback has arrived (10 s at most). */
    protected fun <T> await(call: ((T) -> Unit) -> Unit): T {
        val results = mutableListOf<T>()
        call { results.add(it) }
        val deadline = System.currentTimeMillis() + 10_000
        while (results.isEmpty()) {
            check(System.currentTimeMillis() < deadline) { "no callback" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return results.first()
    }

    /** The data of a successful response; a failure fails the test with its message. */
    protected fun <T> ok(call: ((Response<T>) -> Unit) -> Unit): T = when (val response = await(call)) {
        is Response.Success -> response.data
        is Response.Error -> throw AssertionError("Error: ${response.error} ${response.bundle}")
    }

    protected fun userToken(): String = KodeinInjection(context).kodein.direct.instance<ApplicationDataSource>().userToken

    /** Associates the content owner with this code to the logged-in user, as its owner would; gives the owner. */
    protected fun associate(code: String): JsonObject =
        post("api/v2/pc/$code/asociar", "userToken" to userToken(), "idEntidad" to "83").getAsJsonObject("paciente")

    /** A form POST straight to the server, for what the test sets up outside the SDK. */
    protected fun post(path: String, vararg fields: Pair<String, String>): JsonObject {
        val connection = URL(url + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { out ->
            out.write(fields.joinToString("&") { (k, v) -> "$k=" + URLEncoder.encode(v, "UTF-8") }.toByteArray())
        }
        return connection.inputStream.reader().use { JsonParser.parseReader(it).asJsonObject }
    }
}
