/*
 * Chains a follow-up load after a step that returns Response<Unit>. On success it loads the
 * "relojes" watch list straight into onResult; on error it forwards the same error value as a
 * list-typed Error inside execute.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Watch

internal class CollectionWatchesCallback(private val source: RemoteWatchDataSource,
                                val onResult: (Response<List<Watch>>) -> Unit) : Function1<Response<Unit>, Unit> {

    override fun invoke(response: Response<Unit>) {
        when(response) {
            is Response.Success -> source.loadWatches("relojes", onResult)
            is Response.Error -> execute { onResult(Response.Error(response.error)) }
        }
    }
}
