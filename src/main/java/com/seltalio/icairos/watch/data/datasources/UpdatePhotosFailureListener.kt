package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.google.android.gms.tasks.OnFailureListener

/**
 * Cuando hubo un error al actualizar las fotografías, este listener notificará a la función
 * onResult con un [Response.Error]
 */
internal class UpdatePhotosFailureListener(
    private val onResult: (Response<List<Any>>) -> Unit
) : OnFailureListener {
    /**
     * The exception is discarded; onResult gets the same message for every failure, regardless of
     * its cause.
     */
    override fun onFailure(e: Exception) {
        execute { onResult(Response.Error("Unable to update Watches from DataSource")) }
    }
}
