/*
 * Singleton no-op Response<Watch> callback: invoking it with either a success or an error has no
 * effect.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.watch.domain.model.Watch

internal object IgnoreWatchDetailResponse : Function1<Response<Watch>, Unit> {
    override fun invoke(response: Response<Watch>) {
        // Not interested in the response
    }
}
