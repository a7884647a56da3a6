/*
 * Contract shared by the entity data sources: every read and write returns a Response. Each
 * default body reports failure, so an implementation overrides only what it supports, and any
 * other call yields an Error with the matching message.
 */
package com.seltalio.hermes.clean.entities.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.entities.domain.model.HermesEntity
import com.seltalio.hermes.clean.entities.domain.model.HermesEntityData

interface EntityDataSource {
    fun getEntities(): Response<List<HermesEntity>> {
        return Response.Error(ERROR_LOADING_ENTITIES)
    }

    fun getEntity(id: Long): Response<HermesEntity> {
        return Response.Error(ERROR_LOADING_ENTITIES)
    }

    fun getEntityData(id: Long): Response<List<HermesEntityData>> {
        return Response.Error(ERROR_LOADING_ENTITIES_DATA)
    }

    fun saveEntities(entities: List<HermesEntity>): Response<List<HermesEntity>> {
        return Response.Error(ERROR_SAVING_ENTITIES)
    }

    fun saveEntityData(entityId: Long,
                            entityData: List<HermesEntityData>
    ): Response<List<HermesEntityData>> {
        return Response.Error(ERROR_SAVING_ENTITY_DATA)
    }
    fun saveEntity(entity: HermesEntity): Response<HermesEntity> {
        return Response.Error(ERROR_SAVING_ENTITIES)
    }

    /**
     * These messages are shared with the implementations, which import them for their own
     * failures. The loading message covers both the whole list and a single entity.
     */
    companion object {
        const val ERROR_LOADING_ENTITIES = "Unable to load HermesEntity from DataSource"
        const val ERROR_LOADING_ENTITIES_DATA = "Unable to load data of HermesEntity from DataSource"
        const val ERROR_SAVING_ENTITIES = "Unable to save HermesEntity from DataSource"
        const val ERROR_SAVING_ENTITY_DATA = "Unable to save HermesEntity data from DataSource"
    }
}
