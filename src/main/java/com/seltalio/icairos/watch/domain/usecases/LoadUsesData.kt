/*
 * Passes the minDate and maxDate from Params, with the callback, to the repository's loadUsesData,
 * which answers with a list of watches.
 */
package com.seltalio.icairos.watch.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.watch.data.repository.WatchesRepository
import com.seltalio.icairos.watch.domain.model.Watch

class LoadUsesData(private val repository: WatchesRepository) : UseCase<LoadUsesData.Params, List<Watch>>() {

    override fun run(params: Params, onResult: (Response<List<Watch>>) -> Unit) {
        repository.loadUsesData(params.minDate, params.maxDate, onResult)
    }

    /**
     * Both Longs go on as given; nothing here checks their unit or that minDate does not exceed
     * maxDate.
     */
    data class Params(val minDate: Long, val maxDate: Long)
}
