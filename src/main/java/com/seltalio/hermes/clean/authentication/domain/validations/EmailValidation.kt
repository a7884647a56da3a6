package com.seltalio.hermes.clean.authentication.domain.validations

import android.util.Patterns
import com.seltalio.hermes.R

/**
 * An e-mail address: not empty and in the form of an address.
 */
class EmailValidation(private val value: String) : Validation {
    override val isValid: Boolean get() = value.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(value).matches()
    override val error: Int get() = if (value.isEmpty()) R.string.empty_value else R.string.invalid_email
}
