/*
 * A use case with no input or output that only asks the repository to set itself up; nothing is
 * computed here.
 */
package com.seltalio.icairos.configuration.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.configuration.data.repository.ConfigurationRepository

class InitializeConfiguration(private val repository: ConfigurationRepository) :
        UseCase<Unit, Unit>() {

    /**
     * The Unit params carry nothing, and all the setup work happens inside the repository's
     * initialize.
     */
    override fun run(params: Unit, onResult: (Response<Unit>) -> Unit) {
        repository.initialize()
    }
}
