/*
 * Serves entity lists, single entities and per-entity data by trying three data sources in order:
 * the cache, then the local store, then the remote source. A read that succeeds at a lower level
 * is written back upward, so remote results are saved to local and then to cache, and local
 * results are saved to cache. In those cases the caller gets the save call's response, not the
 * read one. Entity lists go through a callback that can fire twice: once with local data, and
 * again after a remote refresh if the session source marks the entities module as stale.
 */
package com.seltalio.hermes.clean.entities.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.entities.data.datasources.EntityDataSource
import com.seltalio.hermes.clean.entities.domain.model.HermesEntity
import com.seltalio.hermes.clean.entities.domain.model.HermesEntityData
import com.seltalio.hermes.clean.session.data.datasources.Module
import com.seltalio.hermes.clean.session.data.datasources.SessionDataSource

class EntityRepositoryWithSessionControl(
    private val sessionDataSource: SessionDataSource,
    private val cacheEntityDataSource: EntityDataSource,
    private val remoteEntityDataSource: EntityDataSource,
    private val localEntityDataSource: EntityDataSource
) :
    EntityRepository {
    override fun getEntities(
        shouldRefresh: Boolean,
        onResult: (Response<List<HermesEntity>>) -> Unit
    ) {
        if (shouldRefresh) {
            // A refresh skips the cache and the local store entirely, so a remote error reaches
            // the caller with no fallback to stored data.
            getEntitiesFromRemote(onResult)
        } else {
            getEntitiesFromCache(onResult)
        }
    }

    private fun getEntitiesFromRemote(onResult: (Response<List<HermesEntity>>) -> Unit = {}) {
        when (val entities = remoteEntityDataSource.getEntities()) {
            is Response.Success -> {
                // The caller receives whatever the save chain returns; if the local save fails,
                // that error is delivered even though the remote fetch succeeded, and the cache is
                // not written.
                onResult(saveEntitiesInLocal(entities.data))
            }
            is Response.Error -> onResult(entities)
        }
    }

    private fun getEntitiesFromLocal(
        onResult: (Response<List<HermesEntity>>) -> Unit = {}
    ) {
        // A local error falls through to remote, and a remote failure there is final.
        when (val entities = localEntityDataSource.getEntities()) {
            is Response.Success -> {
                // Local data is delivered first; on a new session it is refreshed from remote and delivered again
                onResult(saveEntitiesInCache(entities.data))
                // If this remote refresh fails, onResult receives an Error after it already
                // received a Success, so callers must be able to handle an error that follows
                // data.
                updateEntitiesIfNewSession(onResult)
            }
            is Response.Error -> getEntitiesFromRemote(onResult)
        }
    }

    private fun getEntitiesFromCache(onResult: (Response<List<HermesEntity>>) -> Unit = {}) {
        when (val entities = cacheEntityDataSource.getEntities()) {
            is Response.Success -> {
                // A cache hit delivers once and never asks the session source, so the staleness
                // check only runs when the cache misses and local succeeds.
                onResult(entities)
            }
            is Response.Error -> getEntitiesFromLocal(onResult)
        }
    }

    private fun updateEntitiesIfNewSession(onResult: (Response<List<HermesEntity>>) -> Unit = {}) {
        // This is only reached after local data has already been delivered; when it returns false,
        // the callback fires only once.
        if (sessionDataSource.shouldBeUpdated(Module.ENTITIES)) {
            getEntitiesFromRemote(onResult)
        }
    }


    private fun saveEntitiesInLocal(
        entities: List<HermesEntity>
    ): Response<List<HermesEntity>> {
        return when (val response = localEntityDataSource.saveEntities(entities)) {
            is Response.Success -> {
                saveEntitiesInCache(entities)
            }
            is Response.Error -> response
        }
    }

    private fun saveEntitiesInCache(entities: List<HermesEntity>): Response<List<HermesEntity>> {
        return cacheEntityDataSource.saveEntities(entities)
    }


    override fun getEntityDetail(entityId: Long, onResult: (Response<HermesEntity>) -> Unit) {
        // Detail lookup never reaches remote: if both cache and local miss, the local error is
        // returned.
        when (val entity = cacheEntityDataSource.getEntity(entityId)) {
            is Response.Success -> onResult(entity)
            is Response.Error -> onResult(getEntityDetailFromLocal(entityId))
        }
    }


    /**
     * A local hit is copied into the cache, and the cache save response becomes the result.
     */
    private fun getEntityDetailFromLocal(entityId: Long): Response<HermesEntity> {
        return when (val entity = localEntityDataSource.getEntity(entityId)) {
            is Response.Success -> saveEntityInCache(entity.data)
            is Response.Error -> entity
        }
    }

    private fun saveEntityInCache(entity: HermesEntity): Response<HermesEntity> {
        return cacheEntityDataSource.saveEntity(entity)
    }

    override fun getEntityData(
        shouldRefresh: Boolean,
        entityId: Long,
        onResult: (Response<List<HermesEntityData>>) -> Unit
    ) {
        if (shouldRefresh) {
            // Both branches compute their result before calling onResult, so the callback fires
            // exactly once, unlike getEntities.
            onResult(getEntityDataFromRemote(entityId))
        } else {
            onResult(getEntityDataFromCache(entityId))
        }
    }

    private fun getEntityDataFromRemote(
        entityId: Long
    ): Response<List<HermesEntityData>> {
        return when (val entityData = remoteEntityDataSource.getEntityData(entityId)) {
            is Response.Success -> saveEntityDataInLocal(entityId, entityData.data)
            is Response.Error -> entityData
        }
    }

    private fun getEntityDataFromLocal(entityId: Long): Response<List<HermesEntityData>> {
        // A local miss goes to remote, so even without shouldRefresh a cache miss can end with a
        // remote call.
        return when (val entityData = localEntityDataSource.getEntityData(entityId)) {
            is Response.Success -> saveEntityDataInCache(entityId, entityData.data)
            is Response.Error -> getEntityDataFromRemote(entityId)
        }
    }

    private fun getEntityDataFromCache(entityId: Long): Response<List<HermesEntityData>> {
        return when (val entityData = cacheEntityDataSource.getEntityData(entityId)) {
            is Response.Success -> entityData
            is Response.Error -> getEntityDataFromLocal(entityId)
        }
    }

    private fun saveEntityDataInLocal(
        entityId: Long,
        entityData: List<HermesEntityData>
    ): Response<List<HermesEntityData>> {
        // As with entity lists, the cache is written only after the local save succeeds, and a
        // local save error replaces the fetched data.
        return when (val response = localEntityDataSource.saveEntityData(entityId, entityData)) {
            is Response.Success -> saveEntityDataInCache(entityId, entityData)
            is Response.Error -> response
        }
    }

    private fun saveEntityDataInCache(
        entityId: Long,
        entityData: List<HermesEntityData>
    ): Response<List<HermesEntityData>> {
        return cacheEntityDataSource.saveEntityData(entityId, entityData)
    }
}
