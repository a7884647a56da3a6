/*
 * Loads the expenses for one String parameter as a list by passing it and the callback to the
 * repository's loadWatchExpenses.
 */
package com.seltalio.icairos.watch.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.watch.data.repository.WatchesRepository
import com.seltalio.icairos.watch.domain.model.Expense

class LoadWatchExpenses(private val repository: WatchesRepository) : UseCase<String, List<Expense>>() {

    override fun run(params: String, onResult: (Response<List<Expense>>) -> Unit) {
        // Nothing here filters or sorts the list.
        repository.loadWatchExpenses(params, onResult)
    }
}
