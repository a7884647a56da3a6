/*
 * Wraps a list-returning use case, loads its items on the first run and caches them in this
 * instance, then answers each run by applying the given criteria to that cache through Filter. A
 * wrapped error is passed on unchanged, and a filter that leaves no items is also reported as an
 * error.
 */
package com.seltalio.hermes.clean.filters.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.filters.domain.model.Criteria
import com.seltalio.hermes.clean.filters.domain.model.Filter

class FilterItems<Request, Item>(
    private val useCase: UseCase<Request, List<Item>>
) : UseCase<FilterItems.Params<Request, Item>, List<Item>>() {

    data class Params<Request, Item>(
        val useCaseParams: Request,
        val filters: List<Criteria<Item>>
    )

    /**
     * Stays empty when the source returns no items, so each run then asks the wrapped use case
     * again; once filled, useCaseParams of later runs go unused.
     */
    private var items: List<Item> = mutableListOf()

    override fun run(
        params: Params<Request, Item>,
        onResult: (Response<List<Item>>) -> Unit
    ) {

        // Items are loaded once from the wrapped use case; later runs only filter the cached list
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
        items: List<Item>,
        filters: List<Criteria<Item>>,
        onResult: (Response<List<Item>>) -> Unit
    ) {
        // All filters must match; for example, 5 cached items with none matching give
        // Response.Error instead of an empty success.
        Filter(items).filterByInclusive(filters).toList()
            .also { filteredItems ->
                if (filteredItems.isEmpty()) onResult(Response.Error(""))
                else onResult(Response.Success(filteredItems))
            }
    }

}
