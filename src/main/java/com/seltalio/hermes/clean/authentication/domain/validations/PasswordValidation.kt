/*
 * Accepts passwords of at least eight characters with at least one digit, one lowercase and one
 * uppercase ASCII letter.
 */
package com.seltalio.hermes.clean.authentication.domain.validations

import com.seltalio.hermes.R

import java.util.regex.Pattern

internal class PasswordValidation(private val value: String) : Validation {
    override val isValid: Boolean
        get() =
            value.isNotEmpty() && isValidPassword(value)

    override val error: Int
        get() = if (value.isEmpty()) {
            R.string.empty_value
        } else {
            R.string.invalid_password
        }

    /**
     * matches() requires the whole string to fit, so a line break anywhere fails it.
     */
    private fun isValidPassword(password: String) =
        Pattern.compile("(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z]).{8,}")
            .matcher(password).matches()
}
