/*
 * Passes a failed step to SaveWatchMonitoringResultHandler's onResult as a new Error with the same
 * error value; the cast throws if the response is not an Error.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.Response.Error

internal class SaveWatchMonitoringErrorAction(private val handler: SaveWatchMonitoringResultHandler, private val response: Response<*>) : Function0<Unit> {
    override operator fun invoke() {
        handler.onResult(Error((response as Error<*>).error))
    }

}
