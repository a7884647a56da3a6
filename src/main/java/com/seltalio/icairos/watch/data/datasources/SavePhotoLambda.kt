/*
 * A single shared callback for photo save results that ignores every response.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response

internal object SavePhotoLambda : Function1<Response<String>, Unit> {
    override operator fun invoke(response: Response<String>) {
    }
}
