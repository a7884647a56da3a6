/*
 * Describes a content owner that Room stores as a row of the hermes_content_owners table and Gson
 * reads from JSON whose Spanish keys map onto these fields through SerializedName. The token is
 * read from either tokenPaciente or token_paciente.
 */
package com.seltalio.hermes.clean.content_owners.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.seltalio.hermes.clean.entities.domain.model.HermesEntity
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The id is the primary key without autoGenerate, so Room keeps whatever id the caller or the JSON
 * supplies.
 */
@Entity(tableName = "hermes_content_owners")
data class HermesContentOwner(
    @PrimaryKey @SerializedName("id")
    val id: Long = -1,
    @SerializedName("nombre")
    var name: String = "",
    @SerializedName("apellidos")
    var lastName: String = "",
    @SerializedName("alias")
    var alias: String = "",
    @SerializedName("tokenPaciente", alternate = ["token_paciente"])
    var token: String = "",
    @SerializedName("fechaAlta")
    var signDate: Date? = Date(),
    @SerializedName("telefono")
    var phoneNumber: String = "",
    @SerializedName("dni")
    var dni: String? = "",
    @SerializedName("correo")
    var email: String? = "",
    @SerializedName("direccion")
    var address: String? = "",
    @SerializedName("municipio")
    var locality: String? = "",
    @SerializedName("validated")
    var validated: Boolean? = false,
    @SerializedName("activo")
    var active: Boolean? = false,
    @SerializedName("es_borrado")
    var deleted: Boolean? = false,
    @SerializedName("entidad")
    var entity: HermesEntity? = HermesEntity.EMPTY,
    @SerializedName("color")
    var color: String = "",
    @SerializedName("color_txt")
    var textColor: String = ""
) {
    companion object {
        /**
         * One shared default instance; its fields are var, so changing it changes it for every
         * holder.
         */
        val EMPTY = HermesContentOwner()
    }
}
