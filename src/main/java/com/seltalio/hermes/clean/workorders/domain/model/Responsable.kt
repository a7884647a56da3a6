/*
 * Holds a contact person linked to a customer and an entity, read from JSON by Gson. Missing keys
 * keep their defaults, and nested objects fall back to their EMPTY placeholders.
 */
package com.seltalio.hermes.clean.workorders.domain.model

import com.seltalio.hermes.clean.entities.domain.model.HermesEntity
import com.google.gson.annotations.SerializedName

data class Responsable(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("cliente")
    var customer: Customer = Customer.EMPTY,
    @SerializedName("nombre", alternate = ["responsable"])
    var name: String = "",
    @SerializedName("apellidos")
    var lastName: String = "",
    @SerializedName("cargo")
    var position: String = "",
    @SerializedName("telefono")
    var phone: String = "",
    @SerializedName("email")
    var email: String = "",
    @SerializedName("es_borrado")
    var deleted: Boolean = false,
    @SerializedName("entidad")
    var entity: HermesEntity = HermesEntity.EMPTY
) {
    companion object {
        /**
         * A default-only instance for use in place of null.
         */
        val EMPTY = Responsable()
    }
}
