/*
 * Shows a single email field and, on send, passes the typed address with an EmailValidation to
 * hermesAuthentication.resetPassword. The callback then does one of three things: it closes the
 * screen with a sent message, puts a validation error on the email container, or shows the
 * returned error message. initializeViewComponents wires the views and keeps only emailContainer
 * as state, which the callbacks read. releaseComponents nulls it so that late callbacks skip
 * writing errors.
 */
package com.seltalio.icairos.authentication.fragments

import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import com.seltalio.hermes.clean.authentication.api.HermesAuthentication.Field
import com.seltalio.hermes.clean.authentication.api.HermesAuthentication.PasswordCallback
import com.seltalio.hermes.clean.authentication.domain.validations.EmailValidation
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.main.activities.MainActivity
import com.google.android.material.textfield.TextInputLayout
import com.melbebex.arconte.ActionBarView.OnActionBarElementClick

class ResetPasswordFragment : DetailFragment() {

    /**
     * Kept as a field rather than a local because the reset callback, which can run after the
     * click returns, writes validation errors onto it.
     */
    private var emailContainer: TextInputLayout? = null

    override fun getUseInfo(): HermesUseInfo = HermesUseInfo(
        "Autentificación",
        "Recuperar contraseña"
    )

    override fun getMainView(): Int = R.layout.fragment_reset_password

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        emailContainer = view.findViewById(R.id.email_container)

        val email = emailContainer?.findViewById<EditText>(R.id.text)
        val resetButton = view.findViewById<Button>(R.id.send)
        val back = view.findViewById<ImageView>(R.id.back)

        emailContainer?.hint = getString(R.string.email)
        email?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

        // Reads the text at click time. If the inner EditText was not found, toString on the null
        // yields the string "null", which goes to validation as is.
        resetButton.setOnClickListener { resetPassword(email?.text.toString()) }
        back.setOnClickListener { navigator.closeCurrentFragment() }

        (activity as? MainActivity)?.selectMenuItem(100)
        (activity as? MainActivity)?.showButtonNavigationBar()
    }

    override fun getActionBarElementClickListeners(): List<OnActionBarElementClick> = emptyList()

    override fun releaseComponents() {
        emailContainer = null

        super.releaseComponents()
    }

    /**
     * Old errors are cleared after the loader appears, so each attempt shows only errors from its
     * own result. Every callback branch hides the loader first.
     */
    private fun resetPassword(email: String) {
        showLoadingView()
        clearErrorsIfVisible()

        hermesAuthentication.withField(Field.EMAIL, email, EmailValidation(email))
                .resetPassword(object : PasswordCallback {
                    override fun onPasswordChanged() {
                        hideLoadingView()
                        messageView?.showFadeMessage(R.string.message_sent)
                        navigator.closeCurrentFragment()
                    }

                    override fun onErrorValidatingFields(fields: Map<Field, Int>) {
                        hideLoadingView()

                        fields[Field.EMAIL]?.let { emailContainer?.error = getString(it) }
                    }

                    override fun onErrorChangingPassword(error: Int) {
                        hideLoadingView()
                        messageView?.showFadeMessage(error)
                    }
                })
    }

    private fun clearErrorsIfVisible() {
        emailContainer?.error = null
    }

}
