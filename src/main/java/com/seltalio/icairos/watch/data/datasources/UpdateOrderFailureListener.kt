package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Watch
import com.google.android.gms.tasks.OnFailureListener

/**
 * OnFailureListener notificará si hubo un error al actualizar el orden de los watches,
 * en caso de error, se llamará la función onResult con un Response.Error()
 */
internal class UpdateOrderFailureListener(
    private val onResult: (Response<List<Watch>>) -> Unit
) : OnFailureListener {
    /**
     * Any exception, whatever its type, turns into this same fixed message; e itself never reaches
     * onResult.
     */
    override fun onFailure(e: Exception) {
        execute {
            onResult(Response.Error("Unable to update Watches from DataSource"))
        }
    }
}
