/*
 * Holds a Room row of the maps table tied to a resource by resourceId, nesting Region and Sensor
 * types that point back to their owners through their id fields.
 */
package com.seltalio.hermes.clean.resource_repository.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Ignore
@Entity(tableName = "maps")
data class HermesMap(
    @PrimaryKey val id: Long,
    var resourceId: Long,
    val map: String) {

    /**
     * Room ignores this field, so regions are not stored in the maps table. Because it is declared
     * in the body, it is left out of equals, hashCode and copy.
     */
    @Ignore var regions : List<Region> = emptyList()

    data class Region(
        val id: Long,
        val resourceId: Long,
        val mapId: Long,
        val region: String) {

        var sensors : List<Sensor> = emptyList()

        data class Sensor(
            val id: Long,
            val resourceId: Long,
            val mapId: Long,
            val regionId: Long,
            val uuid: String,
            val sensor: String,
            val description: String,
            val content: String,
            val isActive: Boolean,
            val type: String,
            val action: String,
            val lastUpdated: String)
    }
}
