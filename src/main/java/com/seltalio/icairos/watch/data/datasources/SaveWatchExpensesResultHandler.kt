/*
 * Saves a list of expenses under watchId only after an earlier step succeeds. It passes the same
 * onResult to saveExpenses, so the caller sees that batch's outcome. An Error skips the save and
 * is passed on through SaveWatchExpensesErrorAction inside execute.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.Response.Error
import com.seltalio.hermes.clean.base.domain.Response.Success
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Expense

internal class SaveWatchExpensesResultHandler(
        private val source: RemoteWatchDataSource,
        private val watchId: String,
        private val expenses: List<Expense>,
        val onResult: (Response<Unit>) -> Unit) : Function1<Response<Unit>, Unit> {
    override operator fun invoke(response: Response<Unit>) {
        when (response) {
            is Success -> source.saveExpenses(watchId, expenses, onResult)
            is Error -> execute { SaveWatchExpensesErrorAction(this, response)() }
        }
    }
}
