package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Watch

/**
 * Si la respuesta es exitosa, UpdateWatchesOrderResponseHandler manda a actualizar el orden
 * de los watches; si hubo un error, lo notifica a onResult con un [Response.Error].
 */
internal class UpdateWatchesOrderResponseHandler(
    private val source: RemoteWatchDataSource,
    private val watches: List<Watch>,
    private val onResult: (Response<List<Watch>>) -> Unit
) : (Response<Unit>) -> Unit {
    /**
     * The order update runs only after the earlier Unit step succeeds; an Error keeps its text but
     * is retyped for the watches result.
     */
    override fun invoke(response: Response<Unit>) {
        // Si la respuesta fue exitosa, se llama a source.updateOrder para actualizar el
        // orden de los watches.
        if (response is Response.Success) {
            // onResult is passed through, so the final outcome is reported by updateOrder, not
            // here.
            source.updateOrder(
                watches = watches,
                onResult = onResult
            )
        } else if (response is Response.Error) {
            // En caso de error, se informa que hubo un error.
            execute { onResult(Response.Error(response.error)) }
        }
    }
}
