/*
 * Records one validator's step on a form request with its phase and state; EMPTY keeps every
 * default, including INITIAL.
 */
package com.seltalio.hermes.clean.forms.domain.model

import java.util.Date

data class HermesFormValidation(
    var requestFormId: Long = -1,

    var validatorId: Long? = -1,

    var validatorName: String? = "",

    var date: Date? = null,

    var phase: Int = -1,

    var state: RequestState = RequestState.INITIAL
) {
    companion object {
        val EMPTY = HermesFormValidation(-1, -1, "", null, -1)
    }
}
