/*
 * Coordinates configuration data between two ConfigurationDataSource instances, one used as local
 * storage and one as remote, and reports every outcome through Response callbacks. Most settings
 * ask the remote source first. A remote success is written to the local source, whose own callback
 * then reports to the caller, while a remote error either falls back to the local copy or is
 * passed on. Add info and the user image work the other way round: local first, then remote on a
 * local error, with the fetched value saved locally. The premium checks call release on the remote
 * source inside its callback before storing the expiration locally.
 */
package com.seltalio.icairos.configuration.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.configuration.data.datasources.ConfigurationDataSource
import com.seltalio.icairos.configuration.domain.model.AddInfo
import com.seltalio.icairos.configuration.domain.model.AppInfo
import com.seltalio.icairos.configuration.domain.model.Configuration

class ConfigurationRepository(
    private val localDataSource: ConfigurationDataSource,
    private val remoteDataSource: ConfigurationDataSource
) {

    /**
     * Only the local source is initialized here; the remote source is never initialized by this
     * class.
     */
    fun initialize(){
        localDataSource.initialize()
    }

    /**
     * The caller gets the remote success itself after the local copy is stored. On a remote error,
     * the local load reports instead, so callers cannot tell which source answered.
     */
    fun loadDefaultConfiguration(onResult: (Response<Configuration>) -> Unit = { }){
        remoteDataSource.loadDefaultConfiguration{
            if(it is Response.Success){
                localDataSource.setDefaultConfiguration(it.data)
                onResult(it)
            } else if(it is Response.Error){
                localDataSource.loadDefaultConfiguration(onResult)
            }
        }
    }

    fun loadAppInfo(onResult: (Response<AppInfo>) -> Unit = { }){
        remoteDataSource.loadAppInfo{
            if(it is Response.Success){
                // onResult is handed to saveAppInfo, so the caller sees the outcome of the local
                // save, not the raw remote response.
                localDataSource.saveAppInfo(it.data, onResult)
            } else if(it is Response.Error){
                localDataSource.loadAppInfo(onResult)
            }
        }
    }

    fun loadAddInfo(onResult: (Response<AddInfo>) -> Unit){
        localDataSource.loadAddInfo {
            if(it is Response.Success){
                onResult(it)
            } else if(it is Response.Error){
                // A local error, such as a missing cached value, triggers a remote fetch that also
                // fills the local cache.
                loadRemoteAddInfo(onResult)
            }
        }
    }

    private fun loadRemoteAddInfo(onResult: (Response<AddInfo>) -> Unit){
        remoteDataSource.loadAddInfo{
            if(it is Response.Success){
                localDataSource.saveAddInfo(it.data, onResult)
            } else if(it is Response.Error){
                onResult(it)
            }
        }
    }

    fun loadDefaultLanguage(onResult: (Response<String>) -> Unit = { }){
        remoteDataSource.loadDefaultLanguage(){
            if(it is Response.Success){
                // The value reported on success comes from the local setDefaultLanguage callback,
                // after the remote value has been stored.
                localDataSource.setDefaultLanguage(it.data, onResult)
            } else if(it is Response.Error){
                localDataSource.loadDefaultLanguage(onResult)
            }
        }
    }

    fun setDefaultLanguage(language: String, onResult: (Response<String>) -> Unit = { }){
        // There is no local fallback here. If the remote update fails, the local language stays
        // unchanged and the error goes straight to the caller.
        remoteDataSource.setDefaultLanguage(language){
            if(it is Response.Success){
                localDataSource.setDefaultLanguage(it.data, onResult)
            } else if(it is Response.Error){
                onResult(it)
            }
        }
    }

    fun loadDefaultCurrency(onResult: (Response<String>) -> Unit = { }){
        remoteDataSource.loadDefaultCurrency {
            if(it is Response.Success){
                localDataSource.setDefaultCurrency(it.data, onResult)
            } else if(it is Response.Error){
                localDataSource.loadDefaultCurrency(onResult)
            }
        }
    }

    fun setDefaultCurrency(currency: String, onResult: (Response<String>) -> Unit = { }){
        remoteDataSource.setDefaultCurrency(currency){
            if(it is Response.Success){
                // This stores the currency argument, not the remote response data, unlike
                // setDefaultLanguage above, which stores it.data.
                localDataSource.setDefaultCurrency(currency, onResult)
            } else if(it is Response.Error){
                onResult(it)
            }
        }
    }

    fun isPremium(onResult: (Response<Unit>) -> Unit = { }) {
        localDataSource.isPremium {
            if(it is Response.Success) {
                onResult(Response.Success(Unit))
            }

            // This line runs after every local result, including success. A premium user can
            // therefore receive onResult twice: first the local Success, then the remote outcome.
            checkIfUserIsPremiumFromRemote(onResult)
        }

    }

    private fun checkIfUserIsPremiumFromRemote(onResult: (Response<Unit>) -> Unit = { }){
        remoteDataSource.isPremium {
            // release is called before the result is checked, so it happens on both success and
            // error.
            remoteDataSource.release()
            if(it is Response.Success){
                updateUserPremiumStatus(it.data, onResult)
            } else if(it is Response.Error){
                // A new Error is built from it.error so that the response type becomes
                // Response<Unit>.
                onResult(Response.Error(it.error))
            }
        }
    }

    fun shouldShowTutorial(should: Boolean? = null, onResult: (Response<Unit>) -> Unit){
        // The nullable flag goes to the local source unchanged. A true answer maps to Success, and
        // false maps to an Error without arguments.
        val shouldShowTutorial = localDataSource.shouldShowTutorial(should)
        if(shouldShowTutorial) {
            onResult(Response.Success(Unit))
        } else if(!shouldShowTutorial){
            onResult(Response.Error())
        }
    }

    fun subscribeToPremium(onResult: (Response<Unit>) -> Unit = { }) {
        remoteDataSource.subscribeToPremium{
            remoteDataSource.release()
            if(it is Response.Success){
                updateUserPremiumStatus(it.data, onResult)
            } else if(it is Response.Error){
                onResult(Response.Error(it.error))
            }
        }
    }

    /**
     * expirationDate is the remote premium data, stored locally as-is. The local outcome is
     * reduced to a Unit Success or a copied Error.
     */
    private fun updateUserPremiumStatus(expirationDate: String, onResult: (Response<Unit>) -> Unit ){
        localDataSource.setPremiumExpiration(expirationDate){
            if(it is Response.Success){
                onResult(Response.Success(Unit))
            } else if(it is Response.Error){
                onResult(Response.Error(it.error))
            }
        }
    }

    /**
     * This call is synchronous and reads the local source only, with no remote involvement.
     */
    fun shouldShowListElementsAsGrid(): Boolean {
        return localDataSource.shouldShowListElementAsGrid()
    }

    fun setShowListElementsAsGrid(asGrid: Boolean) {
        localDataSource.setShowListElementAsGrid(asGrid)
    }

    /**
     * Only the remote source is released; the local source is left untouched.
     */
    fun release() {
        remoteDataSource.release()
    }

    fun loadUserImage(onResult: (Response<String>) -> Unit) {
        localDataSource.loadUserImage {
            if(it is Response.Success) {
                onResult(it)
            } else if(it is Response.Error) {
                loadUserImageFromRemote(onResult)
            }
        }
    }

    private fun loadUserImageFromRemote(onResult: (Response<String>) -> Unit) {
        remoteDataSource.loadUserImage {
            if(it is Response.Success) {
                localDataSource.saveUserImage(it.data, onResult)
            } else if(it is Response.Error) {
                onResult(it)
            }
        }
    }

    fun saveUserImage(path: String, onResult: (Response<String>) -> Unit) {
        remoteDataSource.saveUserImage(path) {
            if(it is Response.Success) {
                // The local copy stores the value returned by the remote save, which may differ
                // from path.
                localDataSource.saveUserImage(it.data, onResult)
            } else if(it is Response.Error) {
                onResult(it)
            }
        }
    }
}
