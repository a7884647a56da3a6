/*
 * Case-insensitive first-letter tests: X, Y or Z marks a code as NIE, K, L or M as NIF.
 */
@file:JvmName("IdentityNumberValidationKt")

package com.seltalio.hermes.clean.authentication.domain.validations

fun String.isNIE(): Boolean {
    val uppercase = this.toUpperCase()
    return uppercase.startsWith("X") ||
            uppercase.startsWith("Y") ||
            uppercase.startsWith("Z")
}

fun String.isNIF(): Boolean {
    val uppercase = this.toUpperCase()
    return uppercase.startsWith("K") ||
            uppercase.startsWith("L") ||
            uppercase.startsWith("M")
}
