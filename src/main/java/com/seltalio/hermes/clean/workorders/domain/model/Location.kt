/*
 * Holds a place record that Gson reads from and writes to JSON, with each Kotlin property bound to
 * a Spanish-named key through @SerializedName. Every property has a default, so Kotlin generates a
 * no-argument constructor, and keys missing from the JSON keep those defaults.
 */
package com.seltalio.hermes.clean.workorders.domain.model

import com.seltalio.hermes.clean.base.data.remote.Converters
import com.seltalio.hermes.clean.entities.domain.model.HermesEntity
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Longitude and latitude are converted by Converters.DoubleAdapter rather than Gson's default
 * number handling, and they default to 0.0 while still allowing null.
 */
data class Location(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("denominacion")
    var name: String = "",
    @SerializedName("direccion")
    var address: String = "",
    @SerializedName("cp")
    var postalCode: String = "",
    @SerializedName("poblacion")
    var locality: String = "",
    @SerializedName("provincia")
    var province: String = "",
    @SerializedName("ccaa")
    var region: String = "",
    @SerializedName("pais")
    var country: String = "",
    @SerializedName("longitud")
    @JsonAdapter(Converters.DoubleAdapter::class)
    var longitude: Double? = 0.0,
    @SerializedName("latitud")
    @JsonAdapter(Converters.DoubleAdapter::class)
    var latitude: Double? = 0.0,
    @SerializedName("cliente")
    var customer: Customer? = Customer.EMPTY,
    @SerializedName("entidad")
    var entity: HermesEntity? = HermesEntity.EMPTY

) {
    companion object {
        /**
         * A single shared instance built entirely from defaults, whose fields stay mutable because
         * they are var.
         */
        val EMPTY = Location()
    }
}
