/*
 * Chains a prior step to the monitoring load: on success it asks the data source to load the
 * watch's monitorings into the caller's unchanged onResult; on error it forwards the error through
 * execute; other response kinds leave onResult uncalled.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Monitoring

internal class LoadWatchMonitoringsResultHandler(
    private val dataSource: RemoteWatchDataSource,
    private val watchId: String,
    private val onResult: (Response<Map<String, Monitoring>>) -> Unit
) : Function1<Response<Unit>, Unit> {

    override fun invoke(response: Response<Unit>) {
        if (response is Response.Success) {
            dataSource.loadMonitorings(watchId, onResult)
        } else if (response is Response.Error) {
           execute {
               onResult(Response.Error(response.error))
           }
        }
    }
}
