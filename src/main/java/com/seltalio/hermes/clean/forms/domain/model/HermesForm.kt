package com.seltalio.hermes.clean.forms.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "HermesForm")
data class HermesForm (
    @PrimaryKey @SerializedName("id")
    var id: Long = -1,

    @SerializedName("titulo")
    var title: String? = "",

    @SerializedName("descripcion")
    var description: String? = "",

    var isRead: Boolean = false

) {

    // Each access stamps this form's id on its inputs
    @SerializedName("campos")
    var inputs: List<HermesFormInput>? = emptyList()
        get() {
            // Gson fills the backing field directly without calling a setter, so stamping in the
            // getter also reaches lists it deserialized. A null list stays null.
            field?.forEach { it.formId = this.id }
            return field
        }

    // Each access stamps this form's id and the phase number on its receivers
    @SerializedName("destinatariosFase1")
    var phase1Receivers: List<HermesFormReceiver>? = emptyList()
        get() {
            field?.forEach { it.formId = this.id; it.phase = 1 }
            return field
        }

    /**
     * Each access stamps this form's id and phase 2 on its receivers, like phase 1.
     */
    @SerializedName("destinatariosFase2")
    var phase2Receivers: List<HermesFormReceiver>? = emptyList()
        get() {
            field?.forEach { it.formId = this.id; it.phase = 2 }
            return field
        }

    @SerializedName("destinatariosFase3")
    var phase3Receivers: List<HermesFormReceiver>? = emptyList()
        get() {
            field?.forEach { it.formId = this.id; it.phase = 3 }
            return field
        }

    /**
     * Null and empty lists both count as having no receivers.
     */
    fun hasReceivers(): Boolean {
        return !phase1Receivers.isNullOrEmpty() || !phase2Receivers.isNullOrEmpty() || !phase3Receivers.isNullOrEmpty()
    }

    /**
     * Changes and returns this same instance, not a copy. Any argument left out replaces the
     * current list with an empty one.
     */
    fun with(
        inputs: List<HermesFormInput> = emptyList(),
        phase1Receivers: List<HermesFormReceiver> = emptyList(),
        phase2Receivers: List<HermesFormReceiver> = emptyList(),
        phase3Receivers: List<HermesFormReceiver> = emptyList()
    ): HermesForm {
        this.inputs = inputs
        this.phase1Receivers = phase1Receivers
        this.phase2Receivers = phase2Receivers
        this.phase3Receivers = phase3Receivers
        return this
    }

    /**
     * copy() copies only primary-constructor properties, so without this block the copy's lists
     * would go back to empty, and each input's create and update maps are set again for the same
     * reason. Each element is copied, so the id and phase stamping on the copy's elements never
     * touches the original's.
     */
    fun deepCopy(): HermesForm {
        return this.copy().apply {
            this.inputs = this@HermesForm.inputs?.map { input ->
                input.copy().also { it.create = input.create; it.update = input.update }
            }
            this.phase1Receivers = this@HermesForm.phase1Receivers?.map { it.copy() }
            this.phase2Receivers = this@HermesForm.phase2Receivers?.map { it.copy() }
            this.phase3Receivers = this@HermesForm.phase3Receivers?.map { it.copy() }
        }
    }
}
