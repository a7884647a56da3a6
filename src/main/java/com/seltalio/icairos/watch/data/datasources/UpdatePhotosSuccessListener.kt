package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.google.android.gms.tasks.OnSuccessListener

@Suppress("S1172", "UNUSED_PARAMETER")
/**
 * OnSuccessListener será llamado cuando la escritura en la base de datos de firebase tenga
 * éxito, para notificar el evento con un Response.Success con una lista vacía.
 */
internal class UpdatePhotosSuccessListener(
    private val onResult: (Response<List<Any>>) -> Unit
) : OnSuccessListener<Void> {
    /**
     * Success carries an empty list rather than the photos, so callers learn only that the write
     * finished.
     */
    override fun onSuccess(result: Void?) {
        execute { onResult(Response.Success(emptyList())) }
    }
}
