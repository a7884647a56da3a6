/*
 * A use case that gets the default Configuration from the repository. That object holds the
 * feature flags and collection size, and the callback is passed straight through.
 */
package com.seltalio.icairos.configuration.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.configuration.data.repository.ConfigurationRepository
import com.seltalio.icairos.configuration.domain.model.Configuration

class LoadDefaultConfiguration(private val repository: ConfigurationRepository) :
        UseCase<Unit, Configuration>() {

    /**
     * The Configuration is produced and reported by the repository; this method only forwards the
     * onResult callback to it.
     */
    override fun run(params: Unit, onResult: (Response<Configuration>) -> Unit) =
            repository.loadDefaultConfiguration(onResult)

}
