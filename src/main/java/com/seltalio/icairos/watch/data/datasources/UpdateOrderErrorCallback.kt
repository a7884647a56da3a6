package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.watch.domain.model.Watch

/**
 * onResult se llamará cuando haya un error, se le entregará un [Response.Error] al resultado
 */
internal class UpdateOrderErrorCallback(
    private val onResult: (Response<List<Watch>>) -> Unit
) : () -> Unit {
    /**
     * Calls onResult directly rather than through execute, on whichever thread invokes this
     * callback.
     */
    override fun invoke() {
        onResult(Response.Error("Unable to update Watches from DataSource"))
    }
}
