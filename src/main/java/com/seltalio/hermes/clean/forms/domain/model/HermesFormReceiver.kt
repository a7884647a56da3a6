/*
 * Holds one receiver of a form with its approver flag. HermesForm's receiver getters set formId
 * and phase on each receiver.
 */
package com.seltalio.hermes.clean.forms.domain.model

import com.google.gson.annotations.SerializedName

data class HermesFormReceiver (
    var id: Long = -1,

    var formId: Long = -1,

    @SerializedName("nombre")
    var name: String? = "",

    @SerializedName("aprobador")
    var hasToCheck: Boolean? = false,

    var phase: Int = -1,

    var isSelected: Boolean = false
)
