/*
 * Stores an Expense by delegating to WatchesRepository.saveExpense; the Response<Expense> the
 * repository produces, whether success or error, goes straight to the caller's onResult.
 */
package com.seltalio.icairos.watch.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.watch.data.repository.WatchesRepository
import com.seltalio.icairos.watch.domain.model.Expense

class SaveWatchExpense(
    private val repository: WatchesRepository
) : UseCase<Expense, Expense>() {

    override fun run(params: Expense, onResult: (Response<Expense>) -> Unit) {
        repository.saveExpense(params, onResult)
    }

}
