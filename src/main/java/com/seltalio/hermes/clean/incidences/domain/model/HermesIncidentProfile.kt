/*
 * Profile attached to an incident, stored in its own Room table and mapped to JSON by Spanish
 * keys.
 */
package com.seltalio.hermes.clean.incidences.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * HermesIncident builds a default of this with id -1 and empty name and icon.
 */
@Entity(tableName = "incidence_profiles")
data class HermesIncidentProfile(@PrimaryKey @SerializedName("id")
                                 var id: Long = -1,
                                 @SerializedName("nombre")
                                 var name: String? = "",
                                 @SerializedName("icono")
                                 var icon: String? = "")
