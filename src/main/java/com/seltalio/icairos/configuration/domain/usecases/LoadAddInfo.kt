/*
 * A use case that fetches an AddInfo from the repository. It adds no logic of its own beyond
 * passing the callback through.
 */
package com.seltalio.icairos.configuration.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.configuration.data.repository.ConfigurationRepository
import com.seltalio.icairos.configuration.domain.model.AddInfo

class LoadAddInfo(private val repository: ConfigurationRepository) :
        UseCase<Unit, AddInfo>() {

    /**
     * The AddInfo reaches the caller only through the Response the repository hands to onResult.
     */
    override fun run(params: Unit, onResult: (Response<AddInfo>) -> Unit) =
            repository.loadAddInfo(onResult)

}
