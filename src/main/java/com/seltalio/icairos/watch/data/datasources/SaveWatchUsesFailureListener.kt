package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.google.android.gms.tasks.OnFailureListener

/**
 * OnFailureListener notificará si hubo un error al guardar los usos del watch en Firebase,
 * en caso de error, se llamará la función onResult con un Response.Error()
 */
internal class SaveWatchUsesFailureListener(
    private val onResult: (Response<List<Any>>) -> Unit
) : OnFailureListener {
    /**
     * The exception is dropped here; every failure reaches onResult as the same fixed message,
     * with no cause attached.
     */
    override fun onFailure(e: Exception) {
        execute { onResult(Response.Error("Unable to save Watch uses to DataSource")) }
    }
}
