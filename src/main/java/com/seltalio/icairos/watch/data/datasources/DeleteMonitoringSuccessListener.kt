/*
 * Reports a successful monitoring-deletion task as Response.Success(Unit) to the callback, through
 * execute. The task's Void result carries nothing and is ignored.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.google.android.gms.tasks.OnSuccessListener

internal class DeleteMonitoringSuccessListener(private val onResult: (Response<Unit>) -> Unit) :
    OnSuccessListener<Void> {

    override fun onSuccess(void: Void?) {

        execute { onResult(Response.Success(Unit)) }

    }

}
