/*
 * When invoked, hands the handler's updatedMonitorings to the handler's own onResult as a success,
 * without going through execute.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response

internal class SaveMonitoringsSuccessCallback(
    private val handler: SaveMonitoringsResultHandler
) : Function0<Unit> {

    override fun invoke() {
        handler.onResult(Response.Success(handler.updatedMonitorings))
    }
}
