/*
 * Models a reported incident as a Room row in the incidences table and as a Gson object keyed by
 * the Spanish names in SerializedName, with images read and written through
 * Converters.FileItemAdapter. deepCopy yields a copy whose nested profile, provider and image list
 * can be changed without touching the source.
 */
package com.seltalio.hermes.clean.incidences.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.seltalio.hermes.clean.base.data.remote.Converters
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.melbebex.narciso.FileItem
import java.util.Date

/**
 * With every default used, the result is an UNSENT incident with id -1, empty texts, zero
 * coordinates and a date taken when the object is built.
 */
@Entity(tableName = "incidences")
data class HermesIncident(@PrimaryKey @SerializedName("id")
                          var id: Long = -1,
                          @SerializedName("nombre")
                          var name: String? = "",
                          @SerializedName("textoLibre")
                          var description: String? = "",
                          @SerializedName("estado")
                          var state: HermesIncidentState? = HermesIncidentState.UNSENT,
                          @SerializedName("fecha_envio")
                          var date: Date? = Date(),
                          @SerializedName("imagenes")
                          @JsonAdapter(Converters.FileItemAdapter::class)
                          var images: List<FileItem>? = listOf(),
                          @SerializedName("latitud")
                          var latitude: Double? = 0.0,
                          @SerializedName("longitud")
                          var longitude: Double? = 0.0,
                          @SerializedName("perfil")
                          var profile: HermesIncidentProfile? = HermesIncidentProfile(),
                          @SerializedName("proveedor")
                          var provider: HermesIncidentProvider? = HermesIncidentProvider()) {

    fun deepCopy(): HermesIncident {
        // The data class copy() shares profile, provider and the image list with this object, so
        // each is replaced below; the images are rebuilt by calling copy() on every FileItem.
        return copy().also { newIncident ->
            newIncident.profile = profile?.copy()
            newIncident.provider = provider?.copy()
            newIncident.images = images?.map { it.copy() }
        }
    }
}
