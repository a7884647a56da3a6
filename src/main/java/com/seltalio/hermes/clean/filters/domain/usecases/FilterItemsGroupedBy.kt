/*
 * Grouped counterpart of FilterItems: it loads a map of keyed lists from the wrapped use case on
 * the first run and caches it in this instance. On every run, each group's list is filtered with
 * the same criteria. A wrapped error is passed on, and a result with no groups left is reported as
 * an error.
 */
package com.seltalio.hermes.clean.filters.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.filters.domain.model.Criteria
import com.seltalio.hermes.clean.filters.domain.model.Filter

class FilterItemsGroupedBy<Request, Item>(
    private val useCase: UseCase<Request, Map<String, List<Item>>>
) : UseCase<FilterItemsGroupedBy.Params<Request, Item>, Map<String, List<Item>>>() {

    data class Params<Request, Item>(
        val useCaseParams: Request,
        val filters: List<Criteria<Item>>
    )

    /**
     * Stays empty when the source returns no groups, so each run then calls the wrapped use case
     * again; once filled, useCaseParams of later runs go unused.
     */
    private var items: Map<String, List<Item>> = mutableMapOf()

    override fun run(
        params: Params<Request, Item>,
        onResult: (Response<Map<String, List<Item>>>) -> Unit
    ) {

        // Groups are loaded once from the wrapped use case; later runs only filter the cached map
        if (items.isEmpty()) {
            useCase.run(params.useCaseParams) { response ->
                when (response) {
                    is Response.Success -> {
                        items = response.data
                        filterItems(items, params.filters, onResult)
                    }

                    is Response.Error -> onResult(response)
                }
            }
        } else {
            filterItems(
                items = items,
                filters = params.filters,
                onResult = onResult
            )
        }

    }

    private fun filterItems(
        items: Map<String, List<Item>>,
        filters: List<Criteria<Item>>,
        onResult: (Response<Map<String, List<Item>>>) -> Unit
    ) {

        // Built fresh on each run, so the cached map is never altered; mutableMapOf keeps keys in
        // the order they are visited.
        val filteredGroupedItems = mutableMapOf<String, List<Item>>()

        // Groups left empty after filtering are dropped
        items.entries.forEach { (key, list) ->
            val filteredItems = Filter(list).filterByInclusive(filters).toList()
            // For example, {a: [1, 2], b: [3]} with an even-only criterion yields {a: [2]}.
            if (filteredItems.isNotEmpty()) filteredGroupedItems[key] = filteredItems
        }

        if (filteredGroupedItems.isNotEmpty()) onResult(Response.Success(filteredGroupedItems))
        else onResult(Response.Error(""))

    }

}
