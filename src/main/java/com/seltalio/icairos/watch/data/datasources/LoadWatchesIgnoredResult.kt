package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.watch.domain.model.Watch

/**
 * Default result callback for loading watches; it ignores the result.
 */
internal object LoadWatchesIgnoredResult : Function1<Response<List<Watch>>, Unit> {

    /**
     * Does nothing, so a caller that passes this gets neither success nor error.
     */
    override fun invoke(it: Response<List<Watch>>) {
    }
}
