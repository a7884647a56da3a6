package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Watch
import com.google.android.gms.tasks.OnSuccessListener

@Suppress("S1172")
/**
 * OnSuccessListener será llamado cuando la escritura en la base de datos de firebase tenga
 * éxito, para notificar el evento con un Response.Success que contiene los watches.
 */
internal class UpdateOrderSuccessListener(
    private val onResult: (Response<List<Watch>>) -> Unit,
    private val watches: List<Watch>
) : OnSuccessListener<Void> {
    /**
     * The Void result holds nothing, so the watches list given at construction is reported back,
     * in the order the caller supplied.
     */
    override fun onSuccess(result: Void?) {
        execute { onResult(Response.Success<List<Watch>>(watches)) }
    }
}
