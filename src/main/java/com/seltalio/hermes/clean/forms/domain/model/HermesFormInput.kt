/*
 * Describes one form field as Gson reads it, with its group, name, type, allowed values, pattern,
 * required flag and results, plus the answer entered. deepCopy builds a copy with an empty answer
 * and its own collections.
 */
package com.seltalio.hermes.clean.forms.domain.model

import com.seltalio.hermes.clean.base.data.remote.Converters
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class HermesFormInput (
    var formId: Long = -1,

    @SerializedName("grupo")
    var group: String = "",

    @SerializedName("nombre")
    var name: String = "",

    @SerializedName("tipo")
    @JsonAdapter(Converters.InputTypeAdapter::class)
    var type: InputType? = InputType.NONE,

    @SerializedName("valor")
    @JsonAdapter(Converters.StringAdapter::class)
    var values: List<String>? = ArrayList(),

    @SerializedName("regexp")
    var regex: String? = "",

    @SerializedName("requerido")
    @JsonAdapter(Converters.BooleanAdapter::class)
    var required: Boolean? = false,

    @SerializedName("resultado")
    var results: Map<String,String>? = LinkedHashMap(),

    var answer: String? = ""

) {
    /**
     * error, create and update sit outside the constructor, so copy(), equals() and hashCode()
     * ignore them.
     */
    var error: String = ""

    @SerializedName("create")
    var create: Map<String, Int>? = LinkedHashMap()

    @SerializedName("update")
    var update: Map<String, Int>? = LinkedHashMap()

    fun deepCopy(): HermesFormInput {
        // copy(answer="") starts the copy with a blank answer, and create and update come back
        // empty. The lines below give the copy fresh collections, so changes to them never reach
        // this input.
        return this.copy(answer="").apply {
            this.values = this@HermesFormInput.values?.toMutableList()
            this.results = this@HermesFormInput.results?.toMutableMap()
            this.create = this@HermesFormInput.create?.toMutableMap()
            this.update = this@HermesFormInput.update?.toMutableMap()
        }
    }
}
