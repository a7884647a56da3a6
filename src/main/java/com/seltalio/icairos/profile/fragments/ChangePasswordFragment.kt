/*
 * Presents three password fields and submits them to the change-password flow of
 * hermesAuthentication. initializeViewComponents looks up each TextInputLayout and its inner
 * EditText, sets hints and a password input type, and wires the button to changePassword.
 * changePassword shows loading, clears earlier errors, attaches one validation per field and
 * handles the callback: field errors go onto the matching container, a failure code is shown as a
 * fading message, and success shows a confirmation and closes the fragment. Every callback hides
 * the loading view first.
 */
package com.seltalio.icairos.profile.fragments

import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText

import com.seltalio.hermes.clean.authentication.api.HermesAuthentication
import com.seltalio.hermes.clean.authentication.domain.validations.EmptyValidation
import com.seltalio.hermes.clean.authentication.domain.validations.MatchValidation
import com.seltalio.hermes.clean.authentication.domain.validations.PasswordValidation
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.fragments.DetailFragment
import com.google.android.material.textfield.TextInputLayout

class ChangePasswordFragment : DetailFragment() {

    /**
     * Kept as fields because the validation callback writes errors to them; they are set in
     * initializeViewComponents, which must run before changePassword.
     */
    private lateinit var currentPasswordContainer: TextInputLayout
    private lateinit var newPasswordContainer: TextInputLayout
    private lateinit var repeatedPasswordContainer: TextInputLayout

    override fun getMainView(): Int = R.layout.fragment_change_password
    override fun getUseInfo(): HermesUseInfo = HermesUseInfo("Cambiar Contraseña", "Detalle")
    override fun getActionBarTitle(): Int? = R.string.change_password

    override fun getCompositeActionBar(): Int = R.id.left_action_bar

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        currentPasswordContainer = view.findViewById(R.id.current_password)
        newPasswordContainer = view.findViewById(R.id.new_password)
        repeatedPasswordContainer = view.findViewById(R.id.confirmation_password)
        val currentPassword = currentPasswordContainer.findViewById<EditText>(R.id.text)
        val newPassword = newPasswordContainer.findViewById<EditText>(R.id.text)
        val repeatedPassword = repeatedPasswordContainer.findViewById<EditText>(R.id.text)

        currentPasswordContainer.hint = getString(R.string.actual_password)
        newPasswordContainer.hint = getString(R.string.new_password)
        repeatedPasswordContainer.hint = getString(R.string.repeat_new_password)

        // Combining the text class with the password variation masks the typed characters.
        currentPassword.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        newPassword.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        repeatedPassword.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT

        view.findViewById<Button>(R.id.change_password).setOnClickListener {
            // The texts are read at click time, so whatever the fields hold at that moment is
            // submitted.
            changePassword(currentPassword.text.toString(), newPassword.text.toString(), repeatedPassword.text.toString())
        }
    }

    private fun changePassword(currentPassword: String, newPassword: String, repeatedPassword: String) {
        showLoadingView()
        clearErrorsIfVisible()

        // The current password is checked with EmptyValidation, the new one with
        // PasswordValidation, and the repeated one with a MatchValidation built from both new
        // values.
        hermesAuthentication
                .withField(HermesAuthentication.Field.PASSWORD, currentPassword, EmptyValidation(currentPassword))
                .withField(HermesAuthentication.Field.NEW_PASSWORD, newPassword, PasswordValidation(newPassword))
                .withField(HermesAuthentication.Field.REPEATED_PASSWORD, repeatedPassword, MatchValidation(newPassword, repeatedPassword))
                .changePassword(object : HermesAuthentication.PasswordCallback {
                    // The map holds a string resource id per failing field; fields absent from it
                    // keep the error cleared at the start.
                    override fun onErrorValidatingFields(errorFields: Map<HermesAuthentication.Field, Int>) {
                        hideLoadingView()
                        errorFields[HermesAuthentication.Field.NEW_PASSWORD]?.let {
                            newPasswordContainer.error = getString(it)
                        }
                        errorFields[HermesAuthentication.Field.PASSWORD]?.let {
                            currentPasswordContainer.error = getString(it)
                        }
                        errorFields[HermesAuthentication.Field.REPEATED_PASSWORD]?.let {
                            repeatedPasswordContainer.error = getString(it)
                        }
                    }

                    override fun onErrorChangingPassword(errorCode: Int) {
                        hideLoadingView()

                        // errorCode goes to showFadeMessage as is, the same way a string resource
                        // id does on success.
                        messageView?.showFadeMessage(errorCode)
                    }

                    override fun onPasswordChanged() {
                        hideLoadingView()

                        messageView?.showFadeMessage(R.string.password_successfully_changed)
                        navigator.closeCurrentFragment()
                    }
                })
    }

    /**
     * Setting error to null removes any message left from an earlier attempt.
     */
    private fun clearErrorsIfVisible() {
        currentPasswordContainer.error = null
        newPasswordContainer.error = null
        repeatedPasswordContainer.error = null
    }

}
