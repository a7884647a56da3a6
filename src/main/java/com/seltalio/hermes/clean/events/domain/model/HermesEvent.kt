package com.seltalio.hermes.clean.events.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The HermesEvent class represents an event as delivered by the server.
 */
@Entity(tableName = "hermes_events")
data class HermesEvent(
    /**
     * The id of the event on the server side
     */
    @PrimaryKey @SerializedName("id")
    val id: Long = -1,
    /**
     * The title of the event that will be shown to the user
     */
    @SerializedName("titulo")
    val title: String? = "",
    /**
     * The description of the event
     */
    @SerializedName("descripcion")
    val description: String? = "",
    /**
     * The short description of the event
     */
    @SerializedName("descripcion_corta")
    val shortDescription: String? = "",
    /**
     * The place the event will be hold
     */
    @SerializedName("ubicacion")
    val place: String? = "",
    /**
     * The date the event starts
     */
    @SerializedName("fecha_inicio")
    val startDate: Date? = Date(),
    /**
     * The date the event ends
     */
    @SerializedName("fecha_fin")
    val endDate: Date? = Date(),
    /**
     * The url to load the event image
     */
    @SerializedName("imagen_url")
    val imageUrl: String? = "",
    /**
     * The url to subscribe to the event
     */
    @SerializedName("inscripcion_url")
    val inscriptionUrl: String? = "",
    /**
     * The maximum number of subscriptions to the event
     */
    @SerializedName("aforo")
    val capacity: Long? = -1,
    /**
     * The number of people who already have subscribed to the event
     */
    @SerializedName("inscritos")
    val inscribedNumber: Long? = -1,
    /**
     * true if the user can subscribe to the event, false otherwise
     */
    @SerializedName("inscribir")
    var canInscribe: Boolean? = false,
    /**
     * true if the event has been marked as read, false otherwise
     */
    var isRead: Boolean = false
)
