/*
 * Models a resource as a Room row of the resources table that Gson also fills from JSON, mapping
 * keys through SerializedName and parsing coordinates with a custom adapter. Pictures and maps
 * arrive in the same JSON but are not columns here; they can be set through with, and their
 * getters stamp each child with this resource's id.
 */
package com.seltalio.hermes.clean.resource_repository.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Ignore
import com.seltalio.hermes.clean.base.data.remote.Converters
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

@Entity(tableName = "resources")
data class HermesResource(

    @PrimaryKey val id: Long = -1,

    @SerializedName("nombre")
    val name: String? = "",

    @SerializedName("cat_principal")
    val mainCategory: String? = "",

    @SerializedName("cat_secundaria")
    val subCategory: String? = "",

    @SerializedName("codigo")
    val code: String? = "",

    @SerializedName("direccion")
    val address: String? = "",

    @SerializedName("email")
    val email: String? = "",

    @SerializedName(value = "telefono")
    val phone: String? = "",

    @SerializedName(value = "descripcion")
    val description: String? = "",

    @SerializedName(value = "tipo_servicio")
    val serviceType: String? = "",

    @SerializedName(value = "tematica")
    val theme: String? = "",

    @SerializedName(value = "horario")
    val schedule: String? = "",

    @JsonAdapter(Converters.DoubleAdapter::class)
    @SerializedName(value = "latitud")
    val latitude: Double? = 0.0,

    @JsonAdapter(Converters.DoubleAdapter::class)
    @SerializedName(value = "longitud")
    val longitude: Double? = 0.0) {

    // Reading the list stamps every picture with this resource's id
    @Ignore @JsonAdapter(Converters.PictureAdapter::class)
    @SerializedName("imagenes")
    var pictures: List<Picture>? = ArrayList()
        get() { field?.forEach { it.resourceId = id }; return field }

    // Reading the list stamps every map with this resource's id
    @Ignore @SerializedName("mapas")
    var maps: List<HermesMap>? = ArrayList()
        get() { field?.forEach { it.resourceId = id }; return field }

    /**
     * Sets both lists on this same instance and returns it rather than a copy; an omitted argument
     * replaces that list with an empty one.
     */
    fun with(
        pictures: List<Picture>? = ArrayList(),
        maps: List<HermesMap>? = ArrayList()
    ): HermesResource {
        return this.apply {
            this.pictures = pictures
            this.maps = maps
        }
    }

    /**
     * Keyed by picture and resourceId together, so one picture string may be stored once for each
     * resource.
     */
    @Entity(tableName = "pictures", primaryKeys = ["picture", "resourceId"])
    data class Picture(var picture: String = "", var resourceId: Long = -1L)
}
