/*
 * isValid reports success; error gives the message's string resource id.
 */
package com.seltalio.hermes.clean.authentication.domain.validations

interface Validation {
    val isValid: Boolean
    val error: Int
}
