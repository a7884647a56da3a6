/*
 * Runs the watch deletion only after a preceding Unit step succeeds. If that step fails, its
 * message is forwarded as an error through execute, and the watch is not deleted.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Watch

internal class DeleteWatchResultHandler(
    private val source: RemoteWatchDataSource,
    private val watch: Watch,
    private val onResult: (Response<Watch>) -> Unit
) : (Response<Unit>) -> Unit {

    override fun invoke(response: Response<Unit>) {
        when (response) {
            is Response.Success -> {
                // The final callback is passed through unchanged, so deleteWatchFromFirebase
                // reports the outcome with the watch.
                source.deleteWatchFromFirebase(watch, onResult)
            }
            is Response.Error -> execute { onResult(Response.Error(response.error)) }
        }
    }

}
