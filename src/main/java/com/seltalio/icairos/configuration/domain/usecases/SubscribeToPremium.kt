/*
 * A use case with no input that asks the repository to subscribe to premium and reports completion
 * through the callback.
 */
package com.seltalio.icairos.configuration.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.configuration.data.repository.ConfigurationRepository

class SubscribeToPremium(private val repository: ConfigurationRepository) :
        UseCase<Unit, Unit>() {

    /**
     * Success or failure reaches the caller only as the Response<Unit> that the repository passes
     * to onResult.
     */
    override fun run(params: Unit, onResult: (Response<Unit>) -> Unit) =
            repository.subscribeToPremium(onResult)

}
