/*
 * A customer record that serves both as a Room row in table customer and as a Gson-mapped API
 * object, with SerializedName linking each property to its JSON key. Every field has a default, so
 * EMPTY and Gson-built instances have no null fields for keys the JSON leaves out.
 */
package com.seltalio.hermes.clean.workorders.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.seltalio.hermes.clean.entities.domain.model.HermesEntity
import com.google.gson.annotations.SerializedName

@Entity(tableName = "customer")
data class Customer(
    @PrimaryKey @SerializedName("id") var id: String = "",
    @SerializedName("denominacion") var name: String = "",
    @SerializedName("cif") var cif: String = "",
    @SerializedName("direccion_fiscal") var fiscalAddress: String = "",
    @SerializedName("telefono") var phone: String = "",
    @SerializedName("email") var email: String = "",
    @SerializedName("es_borrado") var deleted: Boolean = false,
    @SerializedName("responsables") var responsables: List<Responsable> = listOf(),
    @SerializedName("ubicaciones") val locations: List<Location> = listOf(),
    @SerializedName("entidad") val entity: HermesEntity = HermesEntity.EMPTY
) {
    companion object {
        val EMPTY = Customer()
    }
}
