/*
 * Forwards a failed save step to SavePhotosResultHandler's onResult as a new Error with the same
 * error value; the response must be an Error, or the cast throws.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.Response.Error

internal class SavePhotosErrorAction(private val handler: SavePhotosResultHandler, private val response: Response<*>) : Function0<Unit> {
    override operator fun invoke() {
        handler.onResult(Error((response as Error<*>).error))
    }
}
