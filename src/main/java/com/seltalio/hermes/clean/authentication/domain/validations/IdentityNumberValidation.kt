/*
 * Validates identity numbers of exactly LENGTH (9) characters, passing each to a checker chosen by
 * its leading letter through the isNIE and isNIF extensions.
 */
package com.seltalio.hermes.clean.authentication.domain.validations

import com.seltalio.hermes.R

class IdentityNumberValidation(private val value: String) : Validation {

    companion object {
        var LENGTH = 9
            private set
    }

    override val isValid: Boolean
        get() = value.length == LENGTH && isValidCode(value)

    /**
     * An empty value gets the empty message; every other failure, wrong length included, gets the
     * invalid-number message.
     */
    override val error: Int
        get() = if (value.isEmpty()) {
            R.string.empty_value
        } else {
            R.string.invalid_identity_number
        }

    // Picks the checker by the document's leading letter: NIE, NIF, otherwise DNI
    fun isValidCode(code: String): Boolean =
        when {
            code.isNIE() -> NieCodeChecker().check(code)
            code.isNIF() -> NifCodeChecker().check(code)
            else -> DniCodeChecker().check(code)
        }
}
