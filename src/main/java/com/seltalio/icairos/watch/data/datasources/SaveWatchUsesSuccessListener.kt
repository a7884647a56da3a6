package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.google.android.gms.tasks.OnSuccessListener

@Suppress("S1172", "UNUSED_PARAMETER")
/**
 * OnSuccessListener será llamado cuando la escritura en la base de datos de firebase tenga
 * éxito, para notificar el evento con un Response.Success que contiene los usos guardados.
 */
internal class SaveWatchUsesSuccessListener(
    private val onResult: (Response<List<Any>>) -> Unit,
    private val uses: List<Any>
) : OnSuccessListener<Void> {
    /**
     * A Void task carries no data, so the uses list given at construction is what gets reported as
     * the success value.
     */
    override fun onSuccess(result: Void?) {
        execute { onResult(Response.Success(uses)) }
    }
}
