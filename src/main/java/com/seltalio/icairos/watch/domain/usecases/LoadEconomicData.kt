/*
 * Fetches Economics from the repository for the range and year held in Params, and returns the
 * repository's Response through the callback.
 */
package com.seltalio.icairos.watch.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.watch.data.repository.WatchesRepository
import com.seltalio.icairos.watch.domain.model.Economics

class LoadEconomicData(private val repository: WatchesRepository) : UseCase<LoadEconomicData.Params, Economics>() {

    override fun run(params: Params, onResult: (Response<Economics>) -> Unit) {
        repository.loadEconomicData(params.range, params.year, onResult)
    }

    /**
     * Both are plain Ints passed on as given; nothing checks their bounds here.
     */
    data class Params(val range: Int, val year: Int)
}
