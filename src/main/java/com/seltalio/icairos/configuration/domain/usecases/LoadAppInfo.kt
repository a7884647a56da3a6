/*
 * A use case that loads an AppInfo by delegating entirely to the repository. The caller's callback
 * is forwarded untouched.
 */
package com.seltalio.icairos.configuration.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.configuration.data.repository.ConfigurationRepository
import com.seltalio.icairos.configuration.domain.model.AppInfo

class LoadAppInfo(private val repository: ConfigurationRepository) :
        UseCase<Unit, AppInfo>() {

    /**
     * Whatever the repository reports, success or not, goes straight to onResult with no mapping.
     */
    override fun run(params: Unit, onResult: (Response<AppInfo>) -> Unit) =
            repository.loadAppInfo(onResult)

}
