/*
 * Stores a titled text block with a visibility flag in the entity_data table. The null id lets
 * Room generate one on insert, and entityId defaults to -1 and can be reassigned.
 */
package com.seltalio.hermes.clean.entities.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "entity_data")
data class HermesEntityData(
    @PrimaryKey(autoGenerate = true) val id: Long? = null,
    var entityId: Long = -1L,
    @SerializedName("titulo")
    val title : String? = "",
    @SerializedName("texto")
    val text : String? = "",
    @SerializedName("visible")
    val isVisible: Boolean? = false
)
