/*
 * Provider attached to an incident, kept as a Room row in incidence_providers and mapped to JSON
 * through the Spanish keys nombre, correo, telefono and tipo.
 */
package com.seltalio.hermes.clean.incidences.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so the no-argument form used by HermesIncident has id -1 and empty
 * contact strings.
 */
@Entity(tableName = "incidence_providers")
data class HermesIncidentProvider(@PrimaryKey @SerializedName("id")
                                  var id: Long = -1,
                                  @SerializedName("nombre")
                                  var name: String? = "",
                                  @SerializedName("correo")
                                  var email: String? = "",
                                  @SerializedName("telefono")
                                  var phone: String? = "",
                                  @SerializedName("tipo")
                                  var type: String? = "")
