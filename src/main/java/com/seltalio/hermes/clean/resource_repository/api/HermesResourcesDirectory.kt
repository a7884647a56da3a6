/*
 * Gives callers that hold an Android Context one entry point for loading resources. Each public
 * method builds a new use case around the same repository and passes the caller's callback
 * through, so results arrive by callback rather than as return values. The list, category and
 * detail lookups differ only in which use case runs and what parameters it receives.
 */
package com.seltalio.hermes.clean.resource_repository.api

import android.content.Context
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.di.KodeinInjection
import com.seltalio.hermes.clean.resource_repository.data.repository.ResourcesRepository
import com.seltalio.hermes.clean.resource_repository.domain.model.HermesResource
import com.seltalio.hermes.clean.resource_repository.domain.usecases.GetResourceDetail
import com.seltalio.hermes.clean.resource_repository.domain.usecases.GetResources
import com.seltalio.hermes.clean.resource_repository.domain.usecases.GetResourcesFromCategory
import org.kodein.di.generic.instance

class HermesResourcesDirectory(context: Context) {
    /**
     * The repository comes from the Kodein container built for the given context, and every use
     * case below is handed this one instance.
     */
    private val resourcesRepository: ResourcesRepository by KodeinInjection(
        context
    ).kodein.instance()

    fun getResources(
        shouldRefresh: Boolean = false, onResult: (Response<List<HermesResource>>) -> Unit = {}
    ) {
        // The default empty callback lets a caller start the load without a handler, but the
        // response is then dropped.
        GetResources(resourcesRepository).execute(shouldRefresh, onResult)
    }

    /**
     * Because category follows a defaulted parameter, a caller that wants the default refresh flag
     * must pass category by name, for example getResourcesFromCategory(category = "maps").
     */
    fun getResourcesFromCategory(
        shouldRefresh: Boolean = false,
        category: String,
        onResult: (Response<List<HermesResource>>) -> Unit = {}
    ) {
        GetResourcesFromCategory(resourcesRepository).execute(
            GetResourcesFromCategory.Params(
                category = category,
                shouldRefresh = shouldRefresh
            ), onResult
        )
    }

    /**
     * No refresh flag is offered here; how the detail is sourced is left entirely to
     * GetResourceDetail.
     */
    fun getResourceDetail(id: Long, onResult: (Response<HermesResource>) -> Unit = {}) {
        GetResourceDetail(resourcesRepository).execute(id, onResult)
    }
}
