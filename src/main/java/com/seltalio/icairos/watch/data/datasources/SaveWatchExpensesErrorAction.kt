/*
 * Hands a failed step to SaveWatchExpensesResultHandler's onResult as a new Error with the same
 * error value; a non-Error response makes the cast throw.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.Response.Error

internal class SaveWatchExpensesErrorAction(private val handler: SaveWatchExpensesResultHandler, private val response: Response<*>) : Function0<Unit> {
    override operator fun invoke() {
        handler.onResult(Error((response as Error<*>).error))
    }

}
