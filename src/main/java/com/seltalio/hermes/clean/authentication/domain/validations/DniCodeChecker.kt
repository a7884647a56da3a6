package com.seltalio.hermes.clean.authentication.domain.validations

/**
 * Spanish DNI: eight digits and a control letter, the letter at (number mod 23) in the table.
 * Anything that does not parse is false.
 */
internal open class DniCodeChecker : CodeChecker {

    override fun check(value: String): Boolean =
        try {
            val number = value.substring(0, 8).toInt()
            value.substring(8).uppercase() == CONTROL_LETTERS[number % 23].toString()
        } catch (e: Exception) {
            false
        }

    companion object {
        const val CONTROL_LETTERS = "TRWAGMYFPDXBNJZSQVHLCKE"
    }
}
