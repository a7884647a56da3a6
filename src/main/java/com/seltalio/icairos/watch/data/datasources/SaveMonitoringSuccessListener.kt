/*
 * Turns a completed monitoring save into a success carrying the monitoring given at construction,
 * since the write task yields only Void; the result is delivered through execute.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Monitoring
import com.google.android.gms.tasks.OnSuccessListener

internal class SaveMonitoringSuccessListener(
    private val onResult: (Response<Monitoring>) -> Unit,
    private val monitoring: Monitoring
) : OnSuccessListener<Void> {

    override fun onSuccess(aVoid: Void?) {
        execute {
            onResult(Response.Success(monitoring))
        }
    }
}
