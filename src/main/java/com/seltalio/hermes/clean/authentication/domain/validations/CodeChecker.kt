/*
 * Contract for identity-code checkers; check returns true when the given code passes.
 */
package com.seltalio.hermes.clean.authentication.domain.validations

internal interface CodeChecker {
    fun check(value: String): Boolean
}
