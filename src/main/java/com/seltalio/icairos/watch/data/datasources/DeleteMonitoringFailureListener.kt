/*
 * Turns a failed monitoring-deletion task into a Response.Error with a fixed message for the
 * callback, passed through execute. The exception's content is not used.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.google.android.gms.tasks.OnFailureListener

internal class DeleteMonitoringFailureListener(private val onResult: (Response<Unit>) -> Unit) :
    OnFailureListener {
    override fun onFailure(exception: Exception) {

        execute { onResult(Response.Error("Unable to delete Watch Monitoring from DataSource")) }

    }
}
