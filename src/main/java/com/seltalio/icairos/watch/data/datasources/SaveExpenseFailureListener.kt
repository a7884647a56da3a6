/*
 * Turns a failed expense save into an error result through execute; the exception is discarded, so
 * the caller only receives a fixed message.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Expense
import com.google.android.gms.tasks.OnFailureListener

internal class SaveExpenseFailureListener(
    private val onResult: (Response<Expense>) -> Unit
) : OnFailureListener {

    override fun onFailure(it: Exception) {
        execute { onResult(Response.Error("Unable to save Watch Expenses to DataSource")) }
    }
}
