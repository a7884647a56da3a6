/*
 * A use case that stores a user image, given as a String, through the repository and reports a
 * String result back.
 */
package com.seltalio.icairos.configuration.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.configuration.data.repository.ConfigurationRepository

class SaveUserImage(private val repository: ConfigurationRepository) :
        UseCase<String, String>() {

    /**
     * The params string is passed to the repository as is, and the repository decides what string
     * goes to onResult.
     */
    override fun run(params: String, onResult: (Response<String>) -> Unit) =
            repository.saveUserImage(params, onResult)

}
