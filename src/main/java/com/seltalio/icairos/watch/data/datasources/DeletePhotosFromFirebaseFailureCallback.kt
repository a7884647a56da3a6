/*
 * A no-argument callback that sends a Response.Error with a fixed photo-deletion message directly
 * to the result callback, without going through execute.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.watch.domain.model.Photo

internal class DeletePhotosFromFirebaseFailureCallback(
    private val onResult: (Response<List<Photo>>) -> Unit
) : () -> Unit {
    override fun invoke() = onResult(Response.Error("Unable to delete Watch_Photos from DataSource"))
}
