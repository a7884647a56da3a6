/*
 * Loads a watch's detail after a preceding Unit step succeeds, with the final callback receiving
 * the loaded Watch. If that step fails, its message is forwarded as an error through execute and
 * nothing is loaded.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Watch

internal class LoadCollectionWatchResultHandler(
    private val source: RemoteWatchDataSource,
    private val watchId: String,
    private val onResult: (Response<Watch>) -> Unit
) : (Response<Unit>) -> Unit {

    override fun invoke(response: Response<Unit>) {
        when (response) {
            is Response.Success -> {
                // The fixed first argument is used whatever the earlier step returned; only
                // watchId differs between handler instances.
                source.loadDetail(
                    "relojes",
                    watchId,
                    onResult
                )
            }
            is Response.Error -> execute { onResult(Response.Error(response.error)) }
        }
    }

}
