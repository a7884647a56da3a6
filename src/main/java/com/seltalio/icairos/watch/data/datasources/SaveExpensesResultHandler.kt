/*
 * Collects the per-item results of a multi-expense save and reports once, when successes plus
 * counted failures reach the expense count. updatedExpenses and expenseErrors are mutated here, so
 * every result of one batch must reach the same state. Example with 3 expenses where the second
 * fails: a success gives 1 vs 3, the error gives 1 vs 2, and the next success gives 2 vs 2 and
 * reports. Failures still end as Success holding only the saved items.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Expense
import kotlin.jvm.internal.Ref

internal class SaveExpensesResultHandler(
    private val dataSource: RemoteWatchDataSource,
    private val updatedExpenses: MutableList<Expense>,
    private val expenses: List<Expense>,
    private val expenseErrors: Ref.IntRef,
    private val onResult: (Response<List<Expense>>) -> Unit
) : Function1<Response<Expense>, Unit> {

    override fun invoke(response: Response<Expense>) {
        if (response is Response.Success) {
            updatedExpenses.add(response.data)
            // Report once every save that did not fail has completed
            if (updatedExpenses.size == expenses.size - expenseErrors.element) {
                execute {
                    onResult(Response.Success(updatedExpenses))
                }
            }
        } else if (response is Response.Error) {
            // A failure is counted here, then the same completion check runs as for a success.
            expenseErrors.element++
            if (updatedExpenses.size == expenses.size - expenseErrors.element) {
                execute {
                    onResult(Response.Success(updatedExpenses))
                }
            }
        }
    }
}
