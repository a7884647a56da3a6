/*
 * Reports a successful photo-deletion task by passing Response.Success, carrying the photo given
 * at construction, to the callback through execute. The task's own Void result holds no data.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Photo
import com.google.android.gms.tasks.OnSuccessListener

internal class DeletePhotoSuccessListener(
    private val onResult: (Response<Photo>) -> Unit,
    private val photo: Photo
) : OnSuccessListener<Void> {

    override fun onSuccess(void: Void?) {

        execute { onResult(Response.Success(photo)) }

    }

}
