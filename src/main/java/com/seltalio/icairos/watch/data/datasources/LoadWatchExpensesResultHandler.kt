/*
 * Chains a prior step to the expense load: on success it asks the data source to load the watch's
 * expenses into the caller's unchanged onResult; on error it forwards the error through execute;
 * other response kinds leave onResult uncalled.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Expense

internal class LoadWatchExpensesResultHandler(
    private val dataSource: RemoteWatchDataSource,
    private val watchId: String,
    private val onResult: (Response<Map<String, Expense>>) -> Unit
) : Function1<Response<Unit>, Unit> {

    override fun invoke(response: Response<Unit>) {
        if (response is Response.Success) {
            dataSource.loadExpenses(watchId, onResult)
        } else if (response is Response.Error) {
          execute {
              onResult(Response.Error(response.error))
          }
        }
    }
}
