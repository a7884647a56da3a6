/*
 * Turns a failed photo-deletion task into a Response.Error with a fixed message, passed through
 * execute. Although typed for Photo, it never sends a Photo to the callback.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Photo
import com.google.android.gms.tasks.OnFailureListener

internal class DeletePhotoFailureListener(private val onResult: (Response<Photo>) -> Unit) :
    OnFailureListener {
    override fun onFailure(exception: Exception) {

        execute { onResult(Response.Error("Unable to delete Watch_Photos from DataSource")) }

    }
}
