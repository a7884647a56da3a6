/*
 * Gives callers that hold a Context access to entities: each request builds a fresh use case
 * around one shared EntityRepository, passes it the arguments and forwards the caller's callback,
 * which receives the Response.
 */
package com.seltalio.hermes.clean.entities.api

import android.content.Context

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.di.KodeinInjection
import com.seltalio.hermes.clean.entities.data.repository.EntityRepository
import com.seltalio.hermes.clean.entities.domain.model.HermesEntity
import com.seltalio.hermes.clean.entities.domain.model.HermesEntityData
import com.seltalio.hermes.clean.entities.domain.usecases.GetEntities
import com.seltalio.hermes.clean.entities.domain.usecases.GetEntityData
import com.seltalio.hermes.clean.entities.domain.usecases.GetEntityDetail

import org.kodein.di.generic.instance

class HermesEntities(context: Context) {
    /**
     * The KodeinInjection is built when this object is constructed, but the repository itself is
     * only retrieved on first access.
     */
    private val repository: EntityRepository by KodeinInjection(context).kodein.instance()

    /**
     * With the default callback, the result is ignored.
     */
    fun getEntities(shouldRefresh: Boolean, onResult: (Response<List<HermesEntity>>) -> Unit = {}) {
        GetEntities(repository).execute(shouldRefresh, onResult)
    }

    fun getEntityDetail(entityId: Long, onResult: (Response<HermesEntity>) -> Unit = {}) {
        GetEntityDetail(repository).execute(entityId, onResult)
    }

    fun getEntityData(
        shouldRefresh: Boolean,
        entityId: Long,
        onResult: (Response<List<HermesEntityData>>) -> Unit = {}
    ) {
        // The use case takes one input, so the refresh flag and the id travel together as a Pair,
        // with the flag first and the id second.
        GetEntityData(repository).execute(Pair(shouldRefresh, entityId), onResult)
    }
}
