/*
 * Validation that fails on a null or zero-length string, reporting the empty-value message; blank
 * spaces pass.
 */
package com.seltalio.hermes.clean.authentication.domain.validations

import com.seltalio.hermes.R

internal class EmptyValidation(private val value: String?) : Validation {
    override val isValid: Boolean get() = value != null && value.isNotEmpty()
    override val error: Int get() = R.string.empty_value
}
