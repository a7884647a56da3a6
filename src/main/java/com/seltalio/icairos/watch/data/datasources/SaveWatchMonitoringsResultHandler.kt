/*
 * Saves a list of monitorings under watchId only after an earlier step succeeds, giving
 * saveMonitorings the same onResult so the caller receives the batch outcome. An Error skips the
 * save and goes through SaveWatchMonitoringsErrorAction inside execute.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.Response.Error
import com.seltalio.hermes.clean.base.domain.Response.Success
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Monitoring

internal class SaveWatchMonitoringsResultHandler(
        private val source: RemoteWatchDataSource,
        private val watchId: String,
        private val monitorings: List<Monitoring>, val onResult: (Response<Unit>) -> Unit) : Function1<Response<Unit>, Unit> {
    override operator fun invoke(response: Response<Unit>) {
        when (response) {
            is Success -> source.saveMonitorings(watchId, monitorings, onResult)
            is Error -> execute { SaveWatchMonitoringsErrorAction(this, response)() }
        }
    }
}
