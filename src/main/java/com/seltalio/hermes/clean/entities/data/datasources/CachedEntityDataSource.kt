/*
 * Keeps entities and their data lists in memory for the whole process, keyed by entity id. Reads
 * return an Error when nothing is stored for the request, so a caller can tell an empty cache from
 * a hit. Writes always succeed and return their input. Both maps live in a singleton object and
 * are public, so every holder sees the same contents until clearCache empties them.
 */
package com.seltalio.hermes.clean.entities.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.entities.data.datasources.EntityDataSource.Companion.ERROR_LOADING_ENTITIES
import com.seltalio.hermes.clean.entities.data.datasources.EntityDataSource.Companion.ERROR_LOADING_ENTITIES_DATA
import com.seltalio.hermes.clean.entities.domain.model.HermesEntity
import com.seltalio.hermes.clean.entities.domain.model.HermesEntityData

object CachedEntityDataSource : EntityDataSource {
    /**
     * Saving an id that is already present replaces its value, and mutableMapOf keeps insertion
     * order. For example, after saving entities 1 and 2 and then a new version of 1, getEntities
     * returns [new 1, 2].
     */
    val cachedEntities = mutableMapOf<Long, HermesEntity>()
    val cachedEntitiesData = mutableMapOf<Long, List<HermesEntityData>>()

    override fun getEntities(): Response<List<HermesEntity>> {
        return if (cachedEntities.isEmpty()) {
            Response.Error(ERROR_LOADING_ENTITIES)
        } else {
            Response.Success(cachedEntities.values.toList())
        }
    }

    override fun getEntity(id: Long): Response<HermesEntity> {
        val entity = cachedEntities[id]
        return if (entity == null) {
            Response.Error(ERROR_LOADING_ENTITIES)
        } else {
            Response.Success(entity)
        }
    }

    override fun getEntityData(id: Long): Response<List<HermesEntityData>> {
        // A stored empty list is still a hit and comes back as Success(emptyList()), unlike a
        // missing key.
        val entitiesData = cachedEntitiesData[id]
        return if (entitiesData == null) {
            Response.Error(ERROR_LOADING_ENTITIES_DATA)
        } else {
            Response.Success(entitiesData)
        }
    }

    override fun saveEntities(entities: List<HermesEntity>): Response<List<HermesEntity>> {
        entities.forEach { entity ->
            cachedEntities[entity.id] = entity
        }
        return Response.Success(entities)
    }

    override fun saveEntityData(
        entityId: Long,
        entityData: List<HermesEntityData>
    ): Response<List<HermesEntityData>> {
        cachedEntitiesData[entityId] = entityData
        return Response.Success(entityData)
    }

    override fun saveEntity(entity: HermesEntity): Response<HermesEntity> {
        cachedEntities[entity.id] = entity
        return Response.Success(entity)
    }

    fun clearCache() {
        cachedEntities.clear()
        cachedEntitiesData.clear()
    }
}
