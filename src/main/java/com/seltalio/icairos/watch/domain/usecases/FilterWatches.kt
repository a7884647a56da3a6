/*
 * Filters an in-memory list of watches by their sold flag, with no repository involved, and
 * reports an Error when nothing is left.
 */
package com.seltalio.icairos.watch.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.watch.domain.model.Watch
import com.seltalio.icairos.watch.domain.model.WatchFilter

class FilterWatches : UseCase<FilterWatches.Params, List<Watch>>() {

    override fun run(params: Params, onResult: (Response<List<Watch>>) -> Unit) {
        val views = when (params.filter) {
            WatchFilter.ALL -> params.watches
            // COLLECTION keeps only watches whose sold equals false, and SOLD only those equal to
            // true; ALL passes the list through as it is.
            WatchFilter.COLLECTION -> params.watches.filter { it.sold == false }
            WatchFilter.SOLD -> params.watches.filter { it.sold == true }
        }
        // An empty result is an Error, not an empty Success; for example, three sold watches under
        // COLLECTION give an Error, and so does an empty input under ALL.
        if (views.isEmpty()) {
            onResult(Response.Error("Unable to load Watch from DataSource"))
        } else {
            onResult(Response.Success(views))
        }
    }

    data class Params(val filter: WatchFilter, val watches: List<Watch>)
}
