/*
 * Reports a failed photo batch save to onResult as an Error with a fixed message; it takes no
 * input, so the underlying cause is not passed on.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.Response.Error
import com.seltalio.icairos.watch.domain.model.Photo

internal class SavePhotosToFirebaseErrorAction(private val onResult: (Response<List<Photo>>) -> Unit) : Function0<Unit> {
    override operator fun invoke() {
        onResult(Error("Unable to save Watch_Photos from DataSource"))
    }
}
