/*
 * Collects name, last name, email, password, repeated password and a keep-connected flag, and on
 * OK sends them through a chain of withField calls to registerWithContentProvider, each value
 * paired with a validation object. The callback does one of three things: it reloads data in
 * whichever host activity is present, shows an error message (closing the screen for one specific
 * error type), or maps per-field validation errors back onto their input containers. The five
 * containers are the only state; they are set in initializeViewComponents, read by the callback
 * and cleared in releaseComponents.
 */
package com.seltalio.icairos.authentication.fragments

import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView

import com.seltalio.hermes.clean.authentication.api.HermesAuthentication.AuthenticationCallback
import com.seltalio.hermes.clean.authentication.api.HermesAuthentication.Field
import com.seltalio.hermes.clean.authentication.api.HermesAuthentication.Field.EMAIL
import com.seltalio.hermes.clean.authentication.api.HermesAuthentication.Field.KEEP_CONNECTED
import com.seltalio.hermes.clean.authentication.api.HermesAuthentication.Field.LAST_NAME
import com.seltalio.hermes.clean.authentication.api.HermesAuthentication.Field.NAME
import com.seltalio.hermes.clean.authentication.api.HermesAuthentication.Field.PASSWORD
import com.seltalio.hermes.clean.authentication.api.HermesAuthentication.Field.REPEATED_PASSWORD
import com.seltalio.hermes.clean.authentication.domain.validations.EmailValidation
import com.seltalio.hermes.clean.authentication.domain.validations.EmptyValidation
import com.seltalio.hermes.clean.authentication.domain.validations.MatchValidation
import com.seltalio.hermes.clean.authentication.domain.validations.PasswordValidation
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.hermes.clean.user.domain.model.HermesUser
import com.seltalio.icairos.R
import com.seltalio.icairos.authentication.activity.AuthenticationActivity
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.main.activities.MainActivity
import com.google.android.material.textfield.TextInputLayout
import com.melbebex.arconte.ActionBarView.OnActionBarElementClick

class SignUpFragment : DetailFragment() {

    /**
     * All five containers are fields because the callback sets their errors. Each wraps an
     * EditText looked up by the shared id R.id.text, so that lookup must go through the container,
     * not the root view.
     */
    private var nameContainer: TextInputLayout? = null
    private var lastNameContainer: TextInputLayout? = null
    private var emailContainer: TextInputLayout? = null
    private var passwordContainer: TextInputLayout? = null
    private var confirmPasswordContainer: TextInputLayout? = null

    override fun getUseInfo(): HermesUseInfo = HermesUseInfo(
        "Autentificación",
        "Registro"
    )

    override fun getMainView(): Int = R.layout.fragment_sign_up

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        nameContainer = view.findViewById(R.id.name_container)
        lastNameContainer = view.findViewById(R.id.last_name_container)
        emailContainer = view.findViewById(R.id.email_container)
        passwordContainer = view.findViewById(R.id.password_container)
        confirmPasswordContainer = view.findViewById(R.id.confirm_password_container)

        val name = nameContainer?.findViewById<EditText>(R.id.text)
        val lastName = lastNameContainer?.findViewById<EditText>(R.id.text)
        val email = emailContainer?.findViewById<EditText>(R.id.text)
        val password = passwordContainer?.findViewById<EditText>(R.id.text)
        val confirmPassword = confirmPasswordContainer?.findViewById<EditText>(R.id.text)
        val checkbox = view.findViewById<CheckBox>(R.id.keepConnected)
        val closeButton = view.findViewById<Button>(R.id.close)
        val okButton = view.findViewById<Button>(R.id.ok)
        val back = view.findViewById<ImageView>(R.id.back)

        nameContainer?.hint = getString(R.string.name)
        lastNameContainer?.hint = getString(R.string.last_name)
        emailContainer?.hint = getString(R.string.email)
        passwordContainer?.hint = getString(R.string.password)
        confirmPasswordContainer?.hint = getString(R.string.repeat_password)

        name?.inputType = InputType.TYPE_CLASS_TEXT
        lastName?.inputType = InputType.TYPE_CLASS_TEXT
        email?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        // The password variation masks the typed characters in both password fields.
        password?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        confirmPassword?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

        // Values are read when OK is tapped, not when the view is built, so the latest text and
        // checkbox state are sent.
        okButton.setOnClickListener {
            signUp(
                name?.text.toString(),
                lastName?.text.toString(),
                email?.text.toString(),
                password?.text.toString(),
                confirmPassword?.text.toString(),
                checkbox.isChecked
            )
        }
        // Close and back both leave the screen the same way.
        closeButton.setOnClickListener { navigator.closeCurrentFragment() }
        back.setOnClickListener { navigator.closeCurrentFragment() }

        (activity as? MainActivity)?.selectMenuItem(100)
        (activity as? MainActivity)?.showButtonNavigationBar()
    }

    /**
     * No action bar element listeners are registered for this screen.
     */
    override fun getActionBarElementClickListeners(): List<OnActionBarElementClick> = emptyList()

    /**
     * Nulled before super so that a callback arriving after release skips its error writes: with a
     * null receiver, the safe-call assignment does not even evaluate getString.
     */
    override fun releaseComponents() {
        nameContainer = null
        lastNameContainer = null
        emailContainer = null
        passwordContainer = null
        confirmPasswordContainer = null

        super.releaseComponents()
    }

    private fun signUp(
        name: String, lastName: String, email: String, password: String,
        confirmPassword: String, keepLoggedIn: Boolean
    ) {
        // The loader goes up before errors are cleared, and every callback branch hides it first.
        showLoadingView()
        clearErrorsIfVisible()

        // The repeated password is checked by MatchValidation against the password argument.
        // KEEP_CONNECTED carries a Boolean with no validation object.
        hermesAuthentication.withField(NAME, name, EmptyValidation(name))
                .withField(LAST_NAME, lastName, EmptyValidation(lastName))
                .withField(EMAIL, email, EmailValidation(email))
                .withField(PASSWORD, password, PasswordValidation(password))
                .withField(REPEATED_PASSWORD, confirmPassword, MatchValidation(confirmPassword, password))
                .withField(KEEP_CONNECTED, keepLoggedIn)
                .registerWithContentProvider(object : AuthenticationCallback {
                    // The elvis falls through to AuthenticationActivity when the host is not
                    // MainActivity (or its loadData result is null). Under any other host, nothing
                    // is loaded.
                    override fun onHermesUserAuthenticated(user: HermesUser) {
                        hideLoadingView()
                        (activity as? MainActivity)?.loadData() ?: (activity as? AuthenticationActivity)?.loadData()
                    }

                    override fun onErrorAuthenticatingUser(type: String, error: Int) {
                        hideLoadingView()
                        checkMessageError(type, error)
                    }

                    // Each present entry is a string resource id set on the matching container.
                    // For example, a map holding only PASSWORD and REPEATED_PASSWORD marks those
                    // two fields and leaves the rest cleared. A KEEP_CONNECTED entry has no
                    // container and is ignored.
                    override fun onErrorValidatingFields(fields: Map<Field, Int>) {
                        hideLoadingView()

                        fields[NAME]?.let { nameContainer?.error = getString(it) }
                        fields[LAST_NAME]?.let { lastNameContainer?.error = getString(it) }
                        fields[EMAIL]?.let { emailContainer?.error = getString(it) }
                        fields[PASSWORD]?.let { passwordContainer?.error = getString(it) }
                        fields[REPEATED_PASSWORD]?.let { confirmPasswordContainer?.error = getString(it) }
                    }
                })
    }

    /**
     * The message is always shown. Closing happens only on an exact, case-sensitive match of type
     * with that string.
     */
    private fun checkMessageError(type: String, error: Int) {
        messageView?.showFadeMessage(error)
        // The account still has to be confirmed by email, so leave the sign up screen
        if (type == "Email validation required") {
            navigator.closeCurrentFragment()
        }
    }

    /**
     * Setting error to null removes any message left by an earlier attempt.
     */
    private fun clearErrorsIfVisible() {
        nameContainer?.error = null
        lastNameContainer?.error = null
        emailContainer?.error = null
        passwordContainer?.error = null
        confirmPasswordContainer?.error = null
    }

}
