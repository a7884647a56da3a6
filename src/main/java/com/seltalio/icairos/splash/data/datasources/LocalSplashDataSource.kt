/*
 * Reads and writes the splash through AppDatabase's splashDao and reports each outcome to the
 * callback as a Response.
 */
package com.seltalio.icairos.splash.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.base.data.local.AppDatabase
import com.seltalio.icairos.splash.domain.model.Splash

class LocalSplashDataSource(private val database: AppDatabase) : SplashDataSource {

    override fun getSplash(onResult : (Response<Splash>) -> Unit) {
        // The DAO is asked for the splash active at the current time in milliseconds. A null
        // result becomes ERROR_LOADING_SPLASH.
        database.splashDao().loadActiveDao(System.currentTimeMillis())?.let {
            onResult(Response.Success(it))
        } ?: onResult(Response.Error(SplashDataSource.ERROR_LOADING_SPLASH))
    }

    override fun saveSplash(splash: Splash, onResult : (Response<Splash>) -> Unit) {
        // Only a return above 0 counts as saved. Zero or a negative value reports
        // ERROR_SAVING_SPLASH.
        if (database.splashDao().saveItem(splash) > 0L) {
            onResult(Response.Success(splash))
        } else {
            onResult(Response.Error(SplashDataSource.ERROR_SAVING_SPLASH))
        }
    }
}
