/*
 * Exposes the repository's splash load as a use case with no parameters, passing onResult straight
 * through, so it may fire twice.
 */
package com.seltalio.icairos.splash.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.splash.data.repository.SplashRepository
import com.seltalio.icairos.splash.domain.model.Splash

class GetSplash(private val repository: SplashRepository) : UseCase<Unit, Splash>() {

    override fun run(params: Unit, onResult: (Response<Splash>) -> Unit) {
        repository.getSplash(onResult)
    }
}
