/*
 * Loads a single Expense through the repository's loadExpense, keyed by the String parameter;
 * LoadWatchExpenses returns a list instead.
 */
package com.seltalio.icairos.watch.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.watch.data.repository.WatchesRepository
import com.seltalio.icairos.watch.domain.model.Expense

class LoadWatchExpense(private val repository: WatchesRepository) : UseCase<String, Expense>() {

    override fun run(params: String, onResult: (Response<Expense>) -> Unit) {
        // The string goes through unchecked.
        repository.loadExpense(params, onResult)
    }
}
