package com.seltalio.hermes.clean

import android.content.Context
import android.os.Looper
import com.seltalio.hermes.clean.app.api.HermesApp
import com.seltalio.hermes.clean.authentication.api.HermesAuthentication
import com.seltalio.hermes.clean.authentication.api.HermesAuthentication.Field
import com.seltalio.hermes.clean.user.domain.model.HermesUser
import org.robolectric.Shadows.shadowOf
import stubs.hermes.HermesServer

/** Waits, driving the main looper where use cases deliver, for the first callback of [call]. */
fun <T> await(call: ((T) -> Unit) -> Unit): T {
    val results = mutableListOf<T>()
    call { results.add(it) }
    val end = System.currentTimeMillis() + 15_000
    while (results.isEmpty() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    check(results.isNotEmpty()) { "no callback within 15 s" }
    return results[0]
}

/** The SDK set up against [server] as the app does, and signed in with the data file's account. */
fun signIn(context: Context, server: HermesServer, url: String = server.baseUrl()): HermesUser {
    HermesApp.withAppToken("YOUR_HERMES_APP_TOKEN").withEntityId("1").withHost(url).withAppName("iCairos")
        .initialize(context)
    return await { done ->
        HermesAuthentication(context).withField(Field.EMAIL, "revisora@cairos.example")
            .withField(Field.PASSWORD, "Revisora2024").withField(Field.KEEP_CONNECTED, true)
            .login(object : HermesAuthentication.AuthenticationCallback {
                override fun onHermesUserAuthenticated(user: HermesUser) = done(user)
                override fun onErrorAuthenticatingUser(type: String, error: Int) { throw AssertionError("login: $type") }
            })
    }
}
