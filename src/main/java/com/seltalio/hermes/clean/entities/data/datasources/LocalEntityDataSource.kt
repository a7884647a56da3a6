/*
 * Reads and writes entities through the DAOs of AppDatabase, turning null or empty results into
 * Error responses. Reads succeed only when something was found. Writes succeed when the DAO's
 * saveItems returns a non-empty result, and then return the input list. saveEntity is not
 * overridden, so it falls back to the interface's error.
 */
package com.seltalio.hermes.clean.entities.data.datasources

import com.seltalio.hermes.clean.base.data.local.AppDatabase
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.entities.data.datasources.EntityDataSource.Companion.ERROR_LOADING_ENTITIES
import com.seltalio.hermes.clean.entities.data.datasources.EntityDataSource.Companion.ERROR_LOADING_ENTITIES_DATA
import com.seltalio.hermes.clean.entities.data.datasources.EntityDataSource.Companion.ERROR_SAVING_ENTITIES
import com.seltalio.hermes.clean.entities.data.datasources.EntityDataSource.Companion.ERROR_SAVING_ENTITY_DATA
import com.seltalio.hermes.clean.entities.domain.model.HermesEntity
import com.seltalio.hermes.clean.entities.domain.model.HermesEntityData

class LocalEntityDataSource(private val database: AppDatabase) : EntityDataSource {

    override fun getEntities(): Response<List<HermesEntity>> {
        val entities = database.entityDao().getAllEntities()
        // A null result and an empty table both map to the loading error, matching the cache's
        // behaviour for an empty map.
        return if (entities.isNullOrEmpty()) {
            Response.Error(ERROR_LOADING_ENTITIES)
        } else {
            Response.Success(entities)
        }
    }

    override fun getEntity(id: Long): Response<HermesEntity> {
        val entity = database.entityDao().getEntityDetail(id)
        return if (entity == null) {
            Response.Error(ERROR_LOADING_ENTITIES)
        } else {
            Response.Success(entity)
        }
    }

    override fun getEntityData(id: Long): Response<List<HermesEntityData>> {
        val entitiesData = database.entityDataDao().getEntityData(id)
        return if (entitiesData.isNullOrEmpty()) {
            Response.Error(ERROR_LOADING_ENTITIES_DATA)
        } else {
            Response.Success(entitiesData)
        }
    }

    override fun saveEntities(entities: List<HermesEntity>): Response<List<HermesEntity>> {
        val saveEntityResponse = database.entityDao().saveItems(entities)
        return if (saveEntityResponse.isNotEmpty()) {
            Response.Success(entities)
        } else {
            Response.Error(ERROR_SAVING_ENTITIES)
        }
    }

    override fun saveEntityData(entityId: Long,
                                entityData: List<HermesEntityData>
    ): Response<List<HermesEntityData>> {
        // Sets the parent id on each item, changing the caller's objects, so the saved rows point
        // at entityId whatever id they carried before.
        entityData.forEach {
            it.entityId = entityId
        }
        // Deleting before inserting makes the new list replace the entity's data instead of adding
        // to it. With an empty entityData, the old rows are still removed before the save result
        // is checked.
        database.entityDataDao().deleteDataForEntity(entityId)
        val response = database.entityDataDao().saveItems(entityData)
        return if (response.isNotEmpty()) {
            Response.Success(entityData)
        } else {
            Response.Error(ERROR_SAVING_ENTITY_DATA)
        }
    }
}
