/*
 * A use case that passes a nullable Boolean to the repository to decide about the tutorial and
 * reports a Unit result.
 */
package com.seltalio.icairos.configuration.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.configuration.data.repository.ConfigurationRepository

class ShouldShowTutorial(private val repository: ConfigurationRepository) :
        UseCase<Boolean?, Unit>() {

    /**
     * A null params value is forwarded as null, so how null is treated depends only on the
     * repository.
     */
    override fun run(params: Boolean?, onResult: (Response<Unit>) -> Unit) =
            repository.shouldShowTutorial(params, onResult)
}
