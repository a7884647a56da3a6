/*
 * Saves the watch only once an earlier step succeeds. An Error from that step skips the save and
 * reaches onResult through SaveWatchErrorAction inside execute.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.Response.Error
import com.seltalio.hermes.clean.base.domain.Response.Success
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Watch

internal class SaveWatchResultHandler(val source: RemoteWatchDataSource, private val watch: Watch, val onResult: (Response<Unit>) -> Unit) : Function1<Response<Unit>, Unit> {
    override operator fun invoke(response: Response<Unit>) {
        when (response) {
            is Success -> {
                // The earlier Unit result is dropped; onResult receives whatever
                // saveWatchToFirebase reports for the watch.
                source.saveWatchToFirebase(watch, onResult)
            }
            is Error -> execute { SaveWatchErrorAction(this, response)() }
        }
    }
}
