package com.seltalio.icairos.authentication

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.seltalio.hermes.clean.authentication.api.HermesAuthentication
import com.seltalio.hermes.clean.authentication.api.HermesAuthentication.Field
import com.seltalio.hermes.clean.await
import com.seltalio.hermes.clean.signUp
import com.seltalio.hermes.clean.user.domain.model.HermesUser
import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.R
import org.robolectric.shadows.ShadowToast

/** The account screens' test steps: the fragment shown, a tap, typing into a field, the last message. */
object AccountTesting {

    /** The last fragment of type [F] the activity shows, its tabs' pages included. */
    inline fun <reified F : Fragment> FragmentActivity.shown(): F = supportFragmentManager.fragments
        .flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<F>().last()

    fun Fragment.click(id: Int) {
        requireView().findViewById<View>(id).performClick()
        AppTesting.settle()
    }

    /** Types into the EditText [id], or into the one (R.id.text) that the container [id] holds. */
    fun Fragment.type(id: Int, text: String) = requireView().findViewById<View>(id)
        .let { it as? EditText ?: it.findViewById<EditText>(R.id.text) }.setText(text)

    /** Waits for the message (a toast) with the text of [res]. */
    fun showsMessage(res: Int) = AppTesting.waitUntil { ShadowToast.getTextOfLatestToast() == AppTesting.app().getString(res) }

    /** The account the server replacement signs in with [email] and [password], or the error's type. */
    fun logIn(email: String, password: String): Any = await { done ->
        HermesAuthentication(AppTesting.app()).withField(Field.EMAIL, email).withField(Field.PASSWORD, password)
            .withField(Field.KEEP_CONNECTED, true).login(object : HermesAuthentication.AuthenticationCallback {
                override fun onHermesUserAuthenticated(user: HermesUser) = done(user)
                override fun onErrorAuthenticatingUser(type: String, error: Int) = done(type)
            })
    }

    /** The e-mail of a new account of the server replacement, signed in (Ana Ruiz, password Secreta2024). */
    fun newAccount(): String = "cuenta${System.nanoTime()}@cairos.example".also { signUp(AppTesting.app(), it) }
}
