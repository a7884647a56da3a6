/*
 * Asks the repository for watches within a price range, passing both bounds and the callback
 * through unchanged.
 */
package com.seltalio.icairos.watch.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.watch.data.repository.WatchesRepository
import com.seltalio.icairos.watch.domain.model.Watch

class FilterWatchesByPrice(private val repository: WatchesRepository) : UseCase<FilterWatchesByPrice.Params, List<Watch>>() {

    override fun run(params: Params, onResult: (Response<List<Watch>>) -> Unit) {
        repository.filterWatchesByPrice(params.minPrice, params.maxPrice, onResult)
    }

    /**
     * Both bounds default to null, so Params() sends no limits; what a null bound means is up to
     * the repository.
     */
    data class Params(val minPrice: Float? = null, val maxPrice: Float? = null)
}
