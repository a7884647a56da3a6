/*
 * Holds one form request as both a Room row and a Gson-parsed object, together with its inputs and
 * its chain of validations. Inputs and validations are declared in the class body, so the
 * data-class equals, hashCode and copy ignore them. Their getters write this request's ids into
 * every element each time they are read. The state checks and the scans for WAITING drive the
 * validation flow.
 */
package com.seltalio.hermes.clean.forms.domain.model

import androidx.room.Entity
import com.seltalio.hermes.clean.base.data.remote.Converters
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The composite key lets one server id be stored once for each RequestType value.
 */
@Entity(tableName = "formRequests", primaryKeys = ["id", "type"])
data class HermesFormRequest(
    @SerializedName("id")
    var id: Long = -1,

    @SerializedName("id_formulario")
    var formId: Long = -1,

    @SerializedName("id_paciente")
    var contentOwnerId: Long? = -1,

    @SerializedName("nombre_usuario")
    var userName: String? = "",

    @SerializedName("titulo")
    var title: String? = "",

    @SerializedName("fecha")
    var date: Date? = null,

    @JsonAdapter(Converters.RequestStateAdapter::class)
    @SerializedName("estado_final")
    var state: RequestState = RequestState.INITIAL,

    var type: RequestType = RequestType.NONE
) {
    // Every read stamps this request's form id onto its inputs
    @JsonAdapter(Converters.HermesFormInputDeserializer::class)
    @SerializedName("jsonformulario")
    var inputs: List<HermesFormInput> = emptyList()
        get() {
            // This changes the list elements in place, so any other holder of the same objects
            // sees the new formId.
            field.forEach { it.formId = formId }
            return field
        }

    // Every read stamps this request's id onto its validations
    var validations: List<HermesFormValidation>? = emptyList()
        get() {
            // When validations is null, nothing is stamped and null is returned.
            field?.forEach { it.requestFormId = id }
            return field
        }

    /**
     * Replaces both lists on this same instance and returns it for chaining; an omitted argument
     * clears that list, so with(inputs = x) also empties validations.
     */
    fun with(
        inputs: List<HermesFormInput> = emptyList(),
        validations: List<HermesFormValidation> = emptyList()
    ): HermesFormRequest {
        this.inputs = inputs
        this.validations = validations
        return this
    }

    fun isRequestAccepted(): Boolean = state == RequestState.ACCEPTED
    fun isRequestRejected(): Boolean = state == RequestState.REJECTED
    fun isUnsent(): Boolean = state == RequestState.UNSENT

    /**
     * Each of the three scans stops at the first WAITING validation in list order; with states
     * [ACCEPTED, WAITING, WAITING], the second element is picked.
     */
    fun shouldBeValidated(): Boolean {
        validations?.forEach {
            if (it.state == RequestState.WAITING) return true
        }
        return false
    }

    /**
     * A null result can also mean that the first WAITING validation has a null validatorId.
     */
    fun getNextValidatorId(): Long? {
        validations?.forEach {
            if (it.state == RequestState.WAITING) return it.validatorId
        }
        return null
    }

    fun getNextValidation(): HermesFormValidation? {
        validations?.forEach {
            if (it.state == RequestState.WAITING) return it
        }
        return null
    }
}
