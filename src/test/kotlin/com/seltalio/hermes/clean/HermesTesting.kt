package com.seltalio.hermes.clean

import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.seltalio.hermes.clean.app.api.HermesApp
import com.seltalio.hermes.clean.authentication.api.HermesAuthentication
import com.seltalio.hermes.clean.authentication.api.HermesAuthentication.Field
import com.seltalio.hermes.clean.user.domain.model.HermesUser
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stubs.hermes.HermesServer
import java.util.concurrent.Executor

/** The server replacement started, the SDK initialised against it, and WorkManager running work in place. */
fun startHermes(context: Context): HermesServer {
    val server = HermesServer()
    initializeHermes(context, server.start())
    return server
}

/** The SDK initialised against the server at [url], with WorkManager running work in place. */
fun initializeHermes(context: Context, url: String) {
    val inPlace = Executor { it.run() }
    WorkManagerImpl.setDelegate(WorkManagerImpl(context, Configuration.Builder().setExecutor(inPlace).build(), WorkManagerTaskExecutor(inPlace), true))
    // The build's manifest has no version (Gradle would write it); HermesApp stores it.
    shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "1.0"
    HermesApp.withAppToken("YOUR_HERMES_APP_TOKEN").withEntityId("83").withHost(url).withAppName("iCairos").initialize(context)
}

/** Runs [call] and drives the main looper until its callback arrives. */
@Suppress("UNCHECKED_CAST")
fun <T> await(call: ((T) -> Unit) -> Unit): T {
    val none = Any()
    var result: Any? = none
    call { result = it }
    val end = System.currentTimeMillis() + 15_000
    while (result === none) {
        if (System.currentTimeMillis() > end) fail("no callback")
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    return result as T
}

/** A new account, signed up without a content provider (which logs it in). */
fun signUp(context: Context, email: String): HermesUser = await { done ->
    HermesAuthentication(context)
        .withField(Field.NAME, "Ana").withField(Field.LAST_NAME, "Ruiz").withField(Field.EMAIL, email)
        .withField(Field.PASSWORD, "Secreta2024").withField(Field.REPEATED_PASSWORD, "Secreta2024")
        .withField(Field.KEEP_CONNECTED, true)
        .registerWithoutContentProvider(object : HermesAuthentication.AuthenticationCallback {
            override fun onHermesUserAuthenticated(user: HermesUser) = done(user)
            override fun onErrorAuthenticatingUser(type: String, error: Int) = fail("sign-up refused: $type")
        })
}
