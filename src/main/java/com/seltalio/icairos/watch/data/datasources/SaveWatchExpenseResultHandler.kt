/*
 * Saves one expense only after an earlier step succeeds. It passes the same onResult to
 * saveExpense, so the caller gets the expense save's own result. An Error from the earlier step
 * skips the save and reaches onResult through SaveWatchExpenseErrorAction inside execute.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.Response.Error
import com.seltalio.hermes.clean.base.domain.Response.Success
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Expense

internal class SaveWatchExpenseResultHandler(
        private val source: RemoteWatchDataSource,
        private val expense: Expense,
        val onResult: (Response<Unit>) -> Unit) : Function1<Response<Unit>, Unit> {
    override operator fun invoke(response: Response<Unit>) {
        when (response) {
            is Success -> source.saveExpense(expense, onResult)
            is Error -> execute { SaveWatchExpenseErrorAction(this, response)() }
        }
    }
}
