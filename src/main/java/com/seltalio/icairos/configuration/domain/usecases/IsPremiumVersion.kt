/*
 * A use case that asks the repository whether the premium version applies, handing it the caller's
 * result callback unchanged.
 */
package com.seltalio.icairos.configuration.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.configuration.data.repository.ConfigurationRepository

class IsPremiumVersion(private val repository: ConfigurationRepository) :
        UseCase<Unit, Unit>() {

    /**
     * The outcome arrives only as a Response<Unit> that the repository passes to onResult.
     */
    override fun run(params: Unit, onResult: (Response<Unit>) -> Unit) =
            repository.isPremium(onResult)

}
