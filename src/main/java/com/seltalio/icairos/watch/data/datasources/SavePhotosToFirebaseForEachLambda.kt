/*
 * Records one photo upload's result in state shared by every instance made for the same photos
 * list. A success adds a Photo built from the returned URL and the same watchId, and a failure
 * bumps the shared error count. Each answer then checks whether the batch is done.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.Response.Error
import com.seltalio.hermes.clean.base.domain.Response.Success
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Photo
import kotlin.jvm.internal.Ref

internal class SavePhotosToFirebaseForEachLambda(
        private val photo: Photo,
        private val source: RemoteWatchDataSource,
        private val uploadedPhotos: MutableList<Photo>,
        private val photos: List<Photo>,
        private val photoErrors: Ref.IntRef,
        private val onResult: (Response<List<Photo>>) -> Unit) : Function1<Response<String>, Unit> {
    override operator fun invoke(response: Response<String>) {
        when (response) {
            is Success -> {
                val imageUrl = response.data
                uploadedPhotos.add(Photo(imageUrl, photo.watchId))
                // The sizes only match once every photo has answered, so onResult fires once. For
                // example, with 3 photos and 1 failure, the second success gives 2 == 3 - 1.
                if (uploadedPhotos.size == photos.size - photoErrors.element) {
                    execute { onResult(Success(uploadedPhotos)) }
                }
            }
            is Error -> {
                photoErrors.element = photoErrors.element.inc()
                // Even after failures, the batch ends as a Success. If both of 2 photos fail, 0 ==
                // 2 - 2, and onResult gets an empty list.
                if (uploadedPhotos.size == photos.size - photoErrors.element) {
                    execute { onResult(Success(uploadedPhotos)) }
                }
            }
        }
    }
}
