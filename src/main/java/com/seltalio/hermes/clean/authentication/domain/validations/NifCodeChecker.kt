package com.seltalio.hermes.clean.authentication.domain.validations

internal class NifCodeChecker : CodeChecker {

    companion object {
        val NIF_CONTROL_CODE = charArrayOf('J', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I')
    }

    // Digits at even positions are doubled and their digits summed, the rest added as is;
    // the last digit of the total selects the expected control letter
    override fun check(value: String): Boolean =
        try {

            // Only the seven digits between the leading letter and the final character are summed.
            val substring = value.substring(startIndex = 1, endIndex = 8)

            var evenNumbers = 0
            var unevenNumbers = 0

            for (it in substring.indices) {
                if (it.isEven()) {
                    evenNumbers += simplifyNumber(substring[it])
                } else {
                    unevenNumbers += substring[it].toString().toInt()
                }
            }

            val number = (evenNumbers + unevenNumbers).toString()
            // Digits 5882731 give 15 + 13 = 28. The last digit is 8, so index 2 requires a final
            // B.
            val controlCode = number[number.length - 1].toString().toInt()

            value.toUpperCase()
                .substring(8).equals(NIF_CONTROL_CODE[(10 - controlCode) % 10].toString())
        } catch (e: Exception) {
            false
        }

    private fun Int.isEven() = this % 2 == 0

    /**
     * Sums the digits of twice the digit, so '7' gives 14 and then 5.
     */
    fun simplifyNumber(it: Char): Int {
        val evenNumber = (it.toString().toInt() * 2).toString()
        var both = 0

        for (j in evenNumber.indices) {
            both += evenNumber[j].toString().toInt()
        }

        return both
    }
}
