/*
 * Pairs a field name and value with the validation that Validate checks.
 */
package com.seltalio.hermes.clean.authentication.domain.model

import com.seltalio.hermes.clean.authentication.domain.validations.NoValidation
import com.seltalio.hermes.clean.authentication.domain.validations.Validation

data class ItemField(
    val field: String = "",
    val value: Any = Any(),
    val validation: Validation = NoValidation()
) {
    companion object {
        /**
         * A new ItemField() never equals this, because each default value is a distinct Any().
         */
        val EMPTY = ItemField()
    }
}
