/*
 * A photo-deletion callback that discards every response it receives, whether success or error.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.watch.domain.model.Photo

internal object DeletePhotoResultIgnorer : (Response<Photo>) -> Unit {

    override fun invoke(response: Response<Photo>) {}

}
