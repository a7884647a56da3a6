package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.Response.Error
import com.seltalio.hermes.clean.base.domain.Response.Success
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Monitoring
import kotlin.jvm.internal.Ref

/**
 * One instance per saved monitoring. `updatedMonitorings` and `monitoringErrors` are shared across
 * instances, so every result for the batch updates the same list and counter; once every
 * monitoring of the batch has answered, success or error, onResult is called once.
 */
internal class SaveMonitoringsForEachLambda(
        private val remoteWatchDataSource: RemoteWatchDataSource,
        private val watchId: String,
        private val monitorings: List<Monitoring>,
        private val updatedMonitorings: MutableList<Monitoring>,
        private val monitoringErrors: Ref.IntRef,
        private val onResult: (Response<Unit>) -> Unit) : Function1<Response<Monitoring>, Unit> {
    override operator fun invoke(response: Response<Monitoring>) {
        when (response) {
            is Success -> {
                response.data
                        .let {
                            // Stores a copy instead of the delivered instance, so the list entry
                            // is a separate object from the one in the response.
                            val watch_Monitoring = (it).copy()
                            updatedMonitorings.add(watch_Monitoring)
                        }
            }
            is Error -> {
                monitoringErrors.element = monitoringErrors.element.inc()
            }
        }
        if (updatedMonitorings.size == monitorings.size - monitoringErrors.element) {
            // The completion callback goes through `execute` instead of being called
            // straight from this result handler.
            execute { onResult(Success(Unit)) }
        }
    }
}
