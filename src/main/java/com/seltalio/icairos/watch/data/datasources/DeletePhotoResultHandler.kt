/*
 * Records one photo deletion's outcome into state shared by the whole batch: the deletedPhotos
 * list and the photoErrors counter. Once every photo has either succeeded or failed, it reports
 * Response.Success with the photos actually deleted.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Photo
import kotlin.jvm.internal.Ref

internal class DeletePhotoResultHandler(
    private val photo: Photo,
    private val source: RemoteWatchDataSource,
    private val deletedPhotos: MutableList<Photo>,
    private val photos: List<Photo>,
    private val photoErrors: Ref.IntRef,
    private val onResult: (Response<List<Photo>>) -> Unit
) : (Response<Photo>) -> Unit {
    override fun invoke(response: Response<Photo>) {
        when (response) {
            is Response.Success -> {
                deletedPhotos.add(photo)
                // With 3 photos and 1 error so far, this fires when the second deletion succeeds
                // (2 == 3 - 1).
                if (deletedPhotos.size == photos.size - photoErrors.element) {
                    execute { onResult(Response.Success(deletedPhotos)) }
                }
            }
            is Response.Error -> {
                // A failure lowers the target, so if the last outstanding photo fails, the batch
                // still completes as a Success.
                photoErrors.element++
                if (deletedPhotos.size == photos.size - photoErrors.element) {
                    execute { onResult(Response.Success(deletedPhotos)) }
                }
            }
        }
    }

}
