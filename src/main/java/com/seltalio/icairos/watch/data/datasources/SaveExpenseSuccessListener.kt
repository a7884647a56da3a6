/*
 * Turns a completed expense save into a success carrying the expense given at construction, since
 * the write task yields only Void; the result is delivered through execute.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Expense
import com.google.android.gms.tasks.OnSuccessListener

internal class SaveExpenseSuccessListener(
    private val onResult: (Response<Expense>) -> Unit,
    private val expense: Expense
) : OnSuccessListener<Void> {

    override fun onSuccess(aVoid: Void?) {
        execute {
            onResult(Response.Success(expense))
        }
    }
}
