package com.seltalio.hermes.clean.authentication.domain.validations

internal class NieCodeChecker : DniCodeChecker() {
    // The leading letter is swapped for its digit and the result is checked as a DNI
    override fun check(value: String): Boolean {
        return try {
            // "X1234567L" becomes "01234567L". A value shorter than nine throws, which returns
            // false.
            val substitutedNie = replaceFirstDigit(value) + value.substring(1, 9)
            super.check(substitutedNie)
        } catch (e: Exception) {
            false
        }
    }

    fun replaceFirstDigit(code: String): String {
        if (code.isEmpty()) return code
        val replacements = mapOf("X" to "0", "Y" to "1", "Z" to "2")
        // Letters other than X, Y and Z give an empty prefix.
        return replacements[code[0].toString().toUpperCase()] ?: ""
    }
}
