/*
 * Turns any failure of a Play services task into the app's Response type by reporting one fixed
 * Error message; the exception itself is dropped.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.Response.Error
import com.google.android.gms.tasks.OnFailureListener

internal class SavePhotoFailureListener(private val onResult: (Response<String>) -> Unit) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        onResult(Error("Unable to save Photo remotely"))
    }

}
