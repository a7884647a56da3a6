/*
 * A use case that loads the user image reference, as a String, from the repository by forwarding
 * the result callback.
 */
package com.seltalio.icairos.configuration.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.configuration.data.repository.ConfigurationRepository

class LoadUserImage(private val repository: ConfigurationRepository) :
        UseCase<Unit, String>() {

    /**
     * Whatever string the repository reports for the image reaches the caller unchanged through
     * onResult.
     */
    override fun run(params: Unit, onResult: (Response<String>) -> Unit) =
            repository.loadUserImage(onResult)

}
