package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Watch

/**
 * Si la respuesta es exitosa, manda a actualizar las fotos del watch; si hubo un error,
 * lo notifica a onResult con un [Response.Error].
 */
internal class UpdateWatchPhotosResponseHandler(
    private val source: RemoteWatchDataSource,
    private val watch: Watch,
    private val photos: List<Any>,
    private val onResult: (Response<List<Any>>) -> Unit
) : (Response<Unit>) -> Unit {
    /**
     * The photo update runs only after the earlier Unit step succeeds; an Error keeps its text but
     * is retyped for the list result.
     */
    override fun invoke(response: Response<Unit>) {
        // Si el response fue exitoso, continuamos la actualización del watch con las fotos
        if (response is Response.Success) {
            // onResult is handed on, so the final Success or Error is reported by updatePhotos
            // itself.
            source.updatePhotos(
                watch = watch,
                photos = photos,
                onResult = onResult
            )
        } else if (response is Response.Error) {
            // En caso de un error, se notifica el error.
            execute { onResult(Response.Error(response.error)) }
        }
    }
}
