/*
 * Combines a local and a remote splash source, so the caller may be called back twice: once with
 * the stored splash and once with the remote result.
 */
package com.seltalio.icairos.splash.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.splash.data.datasources.SplashDataSource
import com.seltalio.icairos.splash.domain.model.Splash

class SplashRepository(
    private val localSplashDataSource: SplashDataSource,
    private val remoteSplashDataSource: SplashDataSource
){

    fun getSplash(onResult: (Response<Splash>) -> Unit = { }) {
        // Deliver the stored splash first, then always refresh it from remote
        localSplashDataSource.getSplash { response ->
            if (response is Response.Success) {
                onResult(response)
            }

            // This runs even when the local read fails, so an empty store still gets filled from
            // remote.
            getSplashFromRemote(onResult)
        }
    }

    private fun getSplashFromRemote(onResult: (Response<Splash>) -> Unit = { }) {
        return remoteSplashDataSource.getSplash { response ->
            when (response) {
                is Response.Success -> {
                    // A remote success is stored locally first, and the caller hears about it
                    // through saveSplash's callback rather than directly.
                    localSplashDataSource.saveSplash(response.data, onResult)
                }
                is Response.Error -> {
                    // A local Error is never passed on, but a remote Error is, possibly after a
                    // stored Success was already delivered.
                    onResult(response)
                }
            }
        }
    }
}
