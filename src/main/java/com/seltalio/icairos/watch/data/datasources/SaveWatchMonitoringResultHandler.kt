/*
 * Saves one monitoring under watchId only once an earlier step succeeds. An Error from that step
 * skips the save and is sent to onResult through SaveWatchMonitoringErrorAction inside execute.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.Response.Error
import com.seltalio.hermes.clean.base.domain.Response.Success
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Monitoring

internal class SaveWatchMonitoringResultHandler(
        private val source: RemoteWatchDataSource,
        private val watchId: String,
        private val monitoring: Monitoring, val onResult: (Response<Unit>) -> Unit) : Function1<Response<Unit>, Unit> {
    override operator fun invoke(response: Response<Unit>) {
        when (response) {
            is Success -> {
                // The earlier Unit result is dropped; onResult gets whatever saveMonitoring
                // reports for this monitoring.
                source.saveMonitoring(watchId, monitoring, onResult)
            }
            is Error -> execute { SaveWatchMonitoringErrorAction(this, response)() }
        }
    }
}
