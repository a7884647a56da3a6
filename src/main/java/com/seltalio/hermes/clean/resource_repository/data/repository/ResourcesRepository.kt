/*
 * Callback-based contract for getting resources: the full list with an optional refresh, one
 * resource by id, and the resources of one category.
 */
package com.seltalio.hermes.clean.resource_repository.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.resource_repository.domain.model.HermesResource

interface ResourcesRepository {
    fun getResources(shouldRefresh: Boolean, onResult: (Response<List<HermesResource>>) -> Unit = {})
    fun getResourceDetail(id: Long, onResult: (Response<HermesResource>) -> Unit = {})
    fun getResourcesFromCategory(shouldRefresh: Boolean, category: String, onResult: (Response<List<HermesResource>>) -> Unit = {})
}
