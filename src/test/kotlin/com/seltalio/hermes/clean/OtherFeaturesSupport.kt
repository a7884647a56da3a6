/*
 * signIn initialises the SDK against the given URL, which defaults to the server's baseUrl(). It
 * then logs in with a fixed account and waits through await, returning the authenticated user. A
 * login error throws an AssertionError naming its type.
 */
package com.seltalio.hermes.clean

import android.content.Context
import com.seltalio.hermes.clean.authentication.api.HermesAuthentication
import com.seltalio.hermes.clean.authentication.api.HermesAuthentication.Field
import com.seltalio.hermes.clean.user.domain.model.HermesUser
import stubs.hermes.HermesServer

/** The SDK set up against [server] as the app does, and signed in with the data file's account. */
fun signIn(context: Context, server: HermesServer, url: String = server.baseUrl()): HermesUser {
    initializeHermes(context, url)
    return await { done ->
        HermesAuthentication(context).withField(Field.EMAIL, "revisora@cairos.example")
            .withField(Field.PASSWORD, "Revisora2024").withField(Field.KEEP_CONNECTED, true)
            .login(object : HermesAuthentication.AuthenticationCallback {
                override fun onHermesUserAuthenticated(user: HermesUser) = done(user)
                override fun onErrorAuthenticatingUser(type: String, error: Int) { throw AssertionError("login: $type") }
            })
    }
}
