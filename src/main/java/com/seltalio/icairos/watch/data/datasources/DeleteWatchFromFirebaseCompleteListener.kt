/*
 * Reports a successful watch-deletion task as Response.Success, carrying the watch given at
 * construction, through execute. It listens only for success, so a task failure never reaches this
 * class.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Watch
import com.google.android.gms.tasks.OnSuccessListener

internal class DeleteWatchFromFirebaseCompleteListener(
    private val onResult: (Response<Watch>) -> Unit,
    private val watch: Watch
) : OnSuccessListener<Void> {

    override fun onSuccess(void: Void?) {

        execute { onResult(Response.Success(watch)) }

    }

}
