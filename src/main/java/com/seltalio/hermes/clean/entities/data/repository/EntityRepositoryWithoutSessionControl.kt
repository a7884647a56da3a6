/*
 * Serves entity lists, single-entity detail and per-entity data by layering three EntityDataSource
 * instances used as cache, local store and remote source. Reads try cache, then local, then
 * remote, stopping at the first Success, while a refresh goes straight to remote. Each successful
 * read from a slower layer is written into the faster ones, and the caller gets the last save's
 * response rather than the fetched data. Every step runs synchronously on the calling thread, so
 * onResult fires before the public method returns.
 */
package com.seltalio.hermes.clean.entities.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.entities.data.datasources.EntityDataSource
import com.seltalio.hermes.clean.entities.domain.model.HermesEntity
import com.seltalio.hermes.clean.entities.domain.model.HermesEntityData

class EntityRepositoryWithoutSessionControl(
    private val cacheEntityDataSource: EntityDataSource,
    private val remoteEntityDataSource: EntityDataSource,
    private val localEntityDataSource: EntityDataSource
) : EntityRepository {

    /**
     * With shouldRefresh only the remote chain answers onResult; otherwise the cache chain answers
     * first and a remote fetch always follows.
     */
    override fun getEntities(shouldRefresh: Boolean, onResult: (Response<List<HermesEntity>>) -> Unit) {
        if (shouldRefresh) {
            getEntitiesFromRemote(onResult)
        } else {
            // If cache and local both fail, this call already reaches remote with onResult, so the
            // next line queries remote a second time.
            getEntitiesFromCache(onResult)
            // Refresh from remote; the result only updates local and cache storage
            getEntitiesFromRemote()
        }
    }

    /**
     * A remote Error is passed on and nothing is saved; on Success, onResult receives the outcome
     * of the local-then-cache save.
     */
    private fun getEntitiesFromRemote(onResult: (Response<List<HermesEntity>>) -> Unit = {}) {
        val response = remoteEntityDataSource.getEntities()
        when (response) {
            is Response.Success -> onResult(saveEntitiesInLocal(response.data))
            is Response.Error -> onResult(response)
        }
    }

    /**
     * A local hit is copied into the cache before being reported; a local Error falls through to
     * remote.
     */
    private fun getEntitiesFromLocal(onResult: (Response<List<HermesEntity>>) -> Unit = {}) {
        val response = localEntityDataSource.getEntities()
        when (response) {
            is Response.Success -> onResult(saveEntitiesInCache(response.data))
            is Response.Error -> getEntitiesFromRemote(onResult)
        }
    }

    private fun getEntitiesFromCache(onResult: (Response<List<HermesEntity>>) -> Unit = {}) {
        val response = cacheEntityDataSource.getEntities()
        when (response) {
            is Response.Success -> onResult(response)
            is Response.Error -> getEntitiesFromLocal(onResult)
        }
    }

    /**
     * Cache is written only after the local write succeeds; for example, remote Success followed
     * by a local save Error gives the caller that Error and leaves the cache unchanged.
     */
    private fun saveEntitiesInLocal(entities: List<HermesEntity>): Response<List<HermesEntity>> =
        localEntityDataSource.saveEntities(entities).let {
            when (it) {
                is Response.Success -> saveEntitiesInCache(entities)
                is Response.Error -> it
            }
        }

    private fun saveEntitiesInCache(entities: List<HermesEntity>): Response<List<HermesEntity>> =
        cacheEntityDataSource.saveEntities(entities)

    /**
     * Detail lookups try cache, then local, and never reach remote; a local Error is reported
     * as-is.
     */
    override fun getEntityDetail(entityId: Long, onResult: (Response<HermesEntity>) -> Unit) {
        cacheEntityDataSource.getEntity(
            entityId
        ).let {
            when (it) {
                is Response.Success -> onResult(it)
                is Response.Error -> onResult(getEntityDetailFromLocal(entityId))
            }
        }
    }

    private fun getEntityDetailFromLocal(entityId: Long): Response<HermesEntity> =
        localEntityDataSource.getEntity(entityId).let {
            when (it) {
                is Response.Success -> saveEntityInCache(it.data)
                is Response.Error -> it
            }
        }

    private fun saveEntityInCache(entity: HermesEntity): Response<HermesEntity> = cacheEntityDataSource.saveEntity(entity)

    override fun getEntityData(
        shouldRefresh: Boolean,
        entityId: Long,
        onResult: (Response<List<HermesEntityData>>) -> Unit
    ) {
        // Unlike getEntities, a cached answer here is not followed by a remote refresh.
        if (shouldRefresh) {
            onResult(getEntityDataFromRemote(entityId))
        } else {
            onResult(getEntityDataFromCache(entityId))
        }
    }

    private fun getEntityDataFromRemote(entityId: Long): Response<List<HermesEntityData>> =
        remoteEntityDataSource.getEntityData(entityId).let {
            when (it) {
                is Response.Success -> saveEntityDataInLocal(entityId, it.data)
                is Response.Error -> it
            }
        }

    private fun getEntityDataFromLocal(entityId: Long): Response<List<HermesEntityData>> =
        localEntityDataSource.getEntityData(entityId).let {
            // Any response that is not Success, not only Error, sends the lookup on to remote.
            when (it) {
                is Response.Success -> saveEntityDataInCache(entityId, it.data)
                else -> getEntityDataFromRemote(entityId)
            }
        }

    private fun getEntityDataFromCache(entityId: Long): Response<List<HermesEntityData>> =
        cacheEntityDataSource.getEntityData(entityId).takeIf {
            it is Response.Success
        } ?: getEntityDataFromLocal(entityId)

    /**
     * Cache is written only after the local save for this entityId succeeds.
     */
    private fun saveEntityDataInLocal(
        entityId: Long,
        entityData: List<HermesEntityData>
    ): Response<List<HermesEntityData>> =
        localEntityDataSource.saveEntityData(entityId, entityData).let {
            when (it) {
                is Response.Success -> saveEntityDataInCache(entityId, entityData)
                is Response.Error -> it
            }
        }

    private fun saveEntityDataInCache(
        entityId: Long,
        entityData: List<HermesEntityData>
    ): Response<List<HermesEntityData>> =
        cacheEntityDataSource.saveEntityData(entityId, entityData)

}
