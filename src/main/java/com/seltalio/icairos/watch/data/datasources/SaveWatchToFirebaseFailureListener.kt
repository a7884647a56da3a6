package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Watch
import com.google.android.gms.tasks.OnFailureListener

/**
 * OnFailureListener notificará si hubo un error al guardar el watch en Firebase,
 * en caso de error, se llamará la función onResult con un Response.Error()
 */
internal class SaveWatchToFirebaseFailureListener(
    private val onResult: (Response<Watch>) -> Unit
) : OnFailureListener {
    /**
     * The exception is not forwarded; onResult only ever receives this fixed message, whatever the
     * cause of the failure.
     */
    override fun onFailure(e: Exception) {
        execute { onResult(Response.Error("Unable to save Watch from DataSource")) }
    }
}
