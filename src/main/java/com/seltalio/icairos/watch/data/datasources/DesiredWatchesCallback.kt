/*
 * Chains a list load after a Response<Unit> step. Success loads the "deseados" watch list directly
 * into onResult, while an error is rewrapped with its original error value and delivered inside
 * execute.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Watch

internal class DesiredWatchesCallback(private val source: RemoteWatchDataSource,
                             val onResult: (Response<List<Watch>>) -> Unit) : Function1<Response<Unit>, Unit> {

    override fun invoke(response: Response<Unit>) {
        when(response) {
            is Response.Success -> source.loadWatches("deseados", onResult)
            is Response.Error -> execute { onResult(Response.Error(response.error)) }
        }
    }
}
