/*
 * Chains the photo upload after an earlier step. A Success response starts savePhotosToFirebase
 * with the stored photos, and an Error skips the upload and reaches onResult through
 * SavePhotosErrorAction inside execute.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.Response.Error
import com.seltalio.hermes.clean.base.domain.Response.Success
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Photo

internal class SavePhotosResultHandler(val source: RemoteWatchDataSource, private val photos: List<Photo>, val onResult: (Response<List<Photo>>) -> Unit) : Function1<Response<Unit>, Unit> {
    override operator fun invoke(response: Response<Unit>) {
        when (response) {
            is Success -> {
                // The earlier Unit result is dropped; onResult gets whatever savePhotosToFirebase
                // reports for the photos.
                source.savePhotosToFirebase(photos, onResult)
            }
            is Error -> execute { SavePhotosErrorAction(this, response)() }
        }
    }
}
