/*
 * Contract for splash sources that report through callbacks. Each default method just reports an
 * error, so an implementation overrides only the operations it supports.
 */
package com.seltalio.icairos.splash.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.splash.domain.model.Splash

interface SplashDataSource {

    /**
     * The callback defaults to an empty lambda, so callers may ignore the result.
     */
    fun getSplash(onResult : (Response<Splash>) -> Unit = {}) {
        onResult(Response.Error(ERROR_LOADING_SPLASH))
    }

    fun saveSplash(splash: Splash, onResult : (Response<Splash>) -> Unit = {}) {
        onResult(Response.Error(ERROR_SAVING_SPLASH))
    }

    companion object {
        const val ERROR_LOADING_SPLASH = "Unable to load Splash from DataSource"
        const val ERROR_SAVING_SPLASH = "Unable to save Splash from DataSource"
    }
}
