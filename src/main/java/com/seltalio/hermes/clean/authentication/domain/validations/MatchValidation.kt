/*
 * Validation that passes only when both strings are exactly equal, case included, and otherwise
 * reports the values-not-matching message.
 */
package com.seltalio.hermes.clean.authentication.domain.validations

import com.seltalio.hermes.R

internal class MatchValidation(private val firstValue: String,
                               private val secondValue: String) : Validation {
    override val isValid: Boolean get() = firstValue == secondValue
    override val error: Int get() = R.string.values_not_matching
}
