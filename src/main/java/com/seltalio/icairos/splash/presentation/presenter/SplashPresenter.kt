/*
 * Fetches splash data by delegating to the GetSplash use case, which is backed by the repository
 * this presenter is given.
 */
package com.seltalio.icairos.splash.presentation.presenter

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.splash.data.repository.SplashRepository
import com.seltalio.icairos.splash.domain.model.Splash
import com.seltalio.icairos.splash.domain.usecases.GetSplash

class SplashPresenter(private val repository: SplashRepository) {

    /**
     * The default callback discards the response, so callers may ignore the result.
     */
    fun loadSplash(onResult: (Response<Splash>) -> Unit = {}) {
        val useCase = GetSplash(repository)
        useCase.execute(Unit, onResult)
    }
}
