/*
 * Describes an entity that Gson reads from Spanish-keyed JSON and Room stores in the entities
 * table, keyed by id. It nests centers with their areas and a list of content owners, plus text
 * and background colors and an optional latitude, longitude and radius.
 */
package com.seltalio.hermes.clean.entities.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner
import com.google.gson.annotations.SerializedName

/**
 * The id field has no SerializedName, so Gson matches it to the JSON key id by its field name.
 */
@Entity(tableName = "entities")
data class HermesEntity(
    @PrimaryKey val id : Long = -1,
    @SerializedName("nombre")
    val name : String? = "",
    @SerializedName("direccion")
    val address: String? = "",
    @SerializedName("correo")
    val email: String? = "",
    @SerializedName("telefono")
    val phoneNumber: String? = "",
    @SerializedName("codigo")
    val code : String? = "",
    @SerializedName("color")
    val color : String? = "",
    @SerializedName("color_txt")
    val textColor : String? = "",
    @SerializedName("latitud")
    val latitude: Double? = null,
    @SerializedName("longitud")
    val longitude: Double? = null,
    @SerializedName("radio")
    val radius: Int? = null,
    @SerializedName("centros")
    val centers: List<HermesCenter>? = null,
    @SerializedName("pacientes")
    val contentOwners: List<HermesContentOwner>? = null
){
    companion object {
        /**
         * Shared instance made entirely from defaults, so its id is -1 and every list is null.
         */
        val EMPTY: HermesEntity = HermesEntity()
    }
}
