/*
 * Acts as the second step of a chained photo deletion. When the preceding Unit step succeeds, it
 * starts the Firebase photo deletion; when that step fails, its message is forwarded as an error
 * through execute and the photos are left alone.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Photo

internal class DeletePhotosResultHandler(
    private val source: RemoteWatchDataSource,
    private val photos: List<Photo>,
    private val onResult: (Response<List<Photo>>) -> Unit
) : (Response<Unit>) -> Unit {

    override fun invoke(response: Response<Unit>) {
        when (response) {
            is Response.Success -> {
                // The same final callback is handed on, so deletePhotosFromFirebase reports the
                // outcome and nothing is reported here.
                source.deletePhotosFromFirebase(
                    photos,
                    onResult
                )
            }
            is Response.Error -> execute { onResult(Response.Error(response.error)) }
        }
    }

}
