/*
 * Validation that always passes; error returns -1 instead of a string resource.
 */
package com.seltalio.hermes.clean.authentication.domain.validations

class NoValidation : Validation {
    override val isValid: Boolean get() = true
    override val error: Int get() = -1
}
