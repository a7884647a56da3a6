/*
 * Sends each settings request to the shared repository, either directly or through a use case
 * built over it. Most methods build a new use case for that call and pass it an input (Unit when
 * there is none) and the caller's callback, which receives a typed Response. The grid-layout,
 * initialize and release methods call the repository directly, with no use case in between.
 */
package com.seltalio.icairos.configuration.presentation.presenter

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.configuration.data.repository.ConfigurationRepository
import com.seltalio.icairos.configuration.domain.model.AddInfo
import com.seltalio.icairos.configuration.domain.model.AppInfo
import com.seltalio.icairos.configuration.domain.model.Configuration
import com.seltalio.icairos.configuration.domain.usecases.IsPremiumVersion
import com.seltalio.icairos.configuration.domain.usecases.LoadAddInfo
import com.seltalio.icairos.configuration.domain.usecases.LoadAppInfo
import com.seltalio.icairos.configuration.domain.usecases.LoadDefaultConfiguration
import com.seltalio.icairos.configuration.domain.usecases.LoadDefaultCurrency
import com.seltalio.icairos.configuration.domain.usecases.LoadDefaultLanguage
import com.seltalio.icairos.configuration.domain.usecases.LoadUserImage
import com.seltalio.icairos.configuration.domain.usecases.SaveUserImage
import com.seltalio.icairos.configuration.domain.usecases.SetDefaultCurrency
import com.seltalio.icairos.configuration.domain.usecases.SetDefaultLanguage
import com.seltalio.icairos.configuration.domain.usecases.ShouldShowTutorial
import com.seltalio.icairos.configuration.domain.usecases.SubscribeToPremium

/**
 * The repository is the only state held here. Each call gets a fresh use case, so nothing from one
 * call is carried into the next.
 */
class ConfigurationPresenter(private val repository: ConfigurationRepository) {

    /**
     * The default empty callback means the Response is thrown away when the caller does not pass
     * one. The same holds for every method below that has a default callback.
     */
    fun loadDefaultConfiguration(onResult: (Response<Configuration>) -> Unit = {}) {
        LoadDefaultConfiguration(repository).execute(Unit, onResult)
    }

    fun loadAppInfo(onResult: (Response<AppInfo>) -> Unit = {}) {
        LoadAppInfo(repository).execute(Unit, onResult)
    }

    fun loadAddInfo(onResult: (Response<AddInfo>) -> Unit = {}) {
        LoadAddInfo(repository).execute(Unit, onResult)
    }

    fun loadDefaultCurrency(onResult: (Response<String>) -> Unit = {}) {
        LoadDefaultCurrency(repository).execute(Unit, onResult)
    }

    fun loadDefaultLanguage(onResult: (Response<String>) -> Unit = {}) {
        LoadDefaultLanguage(repository).execute(Unit, onResult)
    }

    fun setDefaultCurrency(currency: String, onResult: (Response<String>) -> Unit = {}) {
        SetDefaultCurrency(repository).execute(currency, onResult)
    }

    fun setDefaultLanguage(language: String, onResult: (Response<String>) -> Unit = {}) {
        SetDefaultLanguage(repository).execute(language, onResult)
    }

    /**
     * The Response carries a Unit payload, so the caller can learn the answer only from the
     * Response itself, not from a value inside it.
     */
    fun isPremiumVersion(onResult: (Response<Unit>) -> Unit = {}) {
        IsPremiumVersion(repository).execute(Unit, onResult)
    }

    /**
     * The value of should, null included, goes to the use case unchanged. The presenter gives null
     * no meaning of its own.
     */
    fun shouldShowTutorial(should: Boolean? = null, onResult: (Response<Unit>) -> Unit = {}) {
        ShouldShowTutorial(repository).execute(should, onResult)
    }

    fun initialize() {
        repository.initialize()
    }

    fun subscribe(onResult: (Response<Unit>) -> Unit = {}) {
        SubscribeToPremium(repository).execute(Unit, onResult)
    }

    /**
     * Unlike the use-case methods, this returns its value directly instead of through a callback.
     */
    fun shouldShowListElementsAsGrid(): Boolean {
        return repository.shouldShowListElementsAsGrid()
    }

    fun setShowListElementsAsGrid(asGrid: Boolean) {
        repository.setShowListElementsAsGrid(asGrid)
    }

    /**
     * This has no default callback, so every caller must handle the Response.
     */
    fun saveUserImage(path: String, onResult: (Response<String>) -> Unit) {
        SaveUserImage(repository).execute(path, onResult)
    }

    fun loadUserImage(onResult: (Response<String>) -> Unit) {
        LoadUserImage(repository).execute(Unit, onResult)
    }

    /**
     * The presenter holds no resources of its own, so this only forwards to the repository.
     */
    fun release() {
        repository.release()
    }

}
