package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Watch
import com.google.android.gms.tasks.OnSuccessListener

/**
 * OnSuccessListener será llamado cuando la escritura en la base de datos de firebase tenga
 * éxito, para notificar el evento con un Response.Success que contiene el watch guardado.
 */
internal class SaveWatchToFirebaseSuccessListener(
    private val onResult: (Response<Watch>) -> Unit,
    private val watch: Watch
) : OnSuccessListener<Void> {
    /**
     * The write reports no value, so result is ignored and the watch given at construction is
     * reported as the saved one.
     */
    override fun onSuccess(result: Void?) {
        execute { onResult(Response.Success<Watch>(watch)) }
    }
}
