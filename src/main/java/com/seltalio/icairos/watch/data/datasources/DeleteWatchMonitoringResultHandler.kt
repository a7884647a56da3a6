/*
 * Chains the deletion of a watch's monitoring after a preceding Unit step. If that step fails, its
 * message is passed on as an error through execute, and deleteMonitoring is not called.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute

internal class DeleteWatchMonitoringResultHandler(
    private val source: RemoteWatchDataSource,
    private val watchId: String,
    private val monitoringId: String,
    private val onResult: (Response<Unit>) -> Unit
) : (Response<Unit>) -> Unit {

    override fun invoke(response: Response<Unit>) {
        when (response) {
            is Response.Success -> {
                // The stored ids and the same final callback are handed on, so deleteMonitoring
                // alone reports the success or failure of this step.
                source.deleteMonitoring(
                    watchId,
                    monitoringId,
                    onResult
                )
            }
            is Response.Error -> execute { onResult(Response.Error(response.error)) }
        }
    }

}
