/*
 * Continues after a Response<Unit> step by loading one watch's detail. On success it asks the
 * source for watchId under "deseados" and passes the same onResult through; on error it rewraps
 * the error value as Response<Watch> inside execute.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Watch

internal class DesiredWatchCallback(private val source: RemoteWatchDataSource,
                           private val watchId: String,
                           val onResult: (Response<Watch>) -> Unit) : Function1<Response<Unit>, Unit> {

    override fun invoke(response: Response<Unit>) {
        when(response) {
            is Response.Success -> source.loadDetail("deseados", watchId, onResult)
            is Response.Error -> execute { onResult(Response.Error(response.error)) }
        }
    }
}
