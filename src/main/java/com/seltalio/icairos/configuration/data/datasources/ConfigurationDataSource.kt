/*
 * Declares callback-based loading and saving of user and app settings: the user image, app info,
 * add info, default currency, language and configuration, Premium status, and two display
 * preferences. Every callback method has a default body that calls onResult at once, on the
 * caller's thread, with a Response.Error holding a message from the companion object. An
 * implementation therefore overrides only the operations it supports, and the rest report failure
 * instead of throwing. The companion object holds the message strings shared by these defaults and
 * by implementations.
 */
package com.seltalio.icairos.configuration.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.configuration.domain.model.AddInfo
import com.seltalio.icairos.configuration.domain.model.AppInfo
import com.seltalio.icairos.configuration.domain.model.Configuration

/**
 * Data source to handle configuration information
 */
interface ConfigurationDataSource {

    /**
     * Lifecycle hooks that do nothing by default, so a data source with nothing to open or close
     * can leave them out.
     */
    fun initialize() {}
    fun release() {}

    /**
     * The result arrives through onResult rather than as a return value, so overrides may answer
     * later from another thread, while this default answers before returning.
     */
    fun loadUserImage(onResult: (Response<String>) -> Unit): Unit =
        onResult(Response.Error(ERROR_LOADING_USER_IMAGE))

    fun saveUserImage(path: String, onResult: (Response<String>) -> Unit): Unit =
        onResult(Response.Error(ERROR_SAVING_USER_IMAGE))

    fun loadAppInfo(onResult: (Response<AppInfo>) -> Unit): Unit =
        onResult(Response.Error(ERROR_LOADING_APP_INFO))

    /**
     * The empty default callback lets callers save without waiting for a result; a failure from
     * the default body is then dropped silently.
     */
    fun saveAppInfo(appInfo: AppInfo, onResult: (Response<AppInfo>) -> Unit = {}): Unit =
        onResult(Response.Error(ERROR_SAVING_APP_INFO))

    fun loadAddInfo(onResult: (Response<AddInfo>) -> Unit): Unit =
        onResult(Response.Error(ERROR_LOADING_ADD_INFO))

    fun saveAddInfo(addInfo: AddInfo, onResult: (Response<AddInfo>) -> Unit = {}): Unit =
        onResult(Response.Error(ERROR_SAVING_ADD_INFO))

    /**
     * Currency and language reuse the general default-configuration messages, so a caller cannot
     * tell from the text which setting failed.
     */
    fun loadDefaultCurrency(onResult: (Response<String>) -> Unit = {}): Unit =
        onResult(Response.Error(ERROR_LOADING_DEFAULT_CONFIGURATION))

    fun setDefaultCurrency(currency: String, onResult: (Response<String>) -> Unit = {}): Unit =
        onResult(Response.Error(ERROR_SAVING_DEFAULT_CONFIGURATION))

    fun loadDefaultLanguage(onResult: (Response<String>) -> Unit = {}): Unit =
        onResult(Response.Error(ERROR_LOADING_DEFAULT_CONFIGURATION))

    fun setDefaultLanguage(language: String, onResult: (Response<String>) -> Unit = {}): Unit =
        onResult(Response.Error(ERROR_SAVING_DEFAULT_CONFIGURATION))

    fun loadDefaultConfiguration(onResult: (Response<Configuration>) -> Unit = {}): Unit =
        onResult(Response.Error(ERROR_LOADING_DEFAULT_CONFIGURATION))

    fun setDefaultConfiguration(
        configuration: Configuration,
        onResult: (Response<Configuration>) -> Unit = {}
    ): Unit = onResult(Response.Error(ERROR_SAVING_DEFAULT_CONFIGURATION))

    /**
     * Information about whether the user is subscribed to Premium or not.
     * @param onResult Response of this method. It could contain an error message if the user is unsubscribed.
     */
    fun isPremium(onResult: (Response<String>) -> Unit = {}): Unit =
        onResult(Response.Error(ERROR_USER_UNSUBSCRIBED))

    /**
     * The default reports ERROR_USER_UNSUBSCRIBED rather than a saving error, the same message as
     * the isPremium default.
     */
    fun setPremiumExpiration(expiration: String, onResult: (Response<String>) -> Unit = {}): Unit =
        onResult(Response.Error(ERROR_USER_UNSUBSCRIBED))

    /**
     * This method brings up the subscribing process of the user to Premium.
     * @param onResult Callback for the result.
     */
    fun subscribeToPremium(onResult: (Response<String>) -> Unit = {}): Unit =
        onResult(
            Response.Error()
        )

    /**
     * The default ignores the nullable argument and returns false, so the tutorial stays off
     * unless an implementation overrides this.
     */
    fun shouldShowTutorial(should: Boolean? = null): Boolean = false

    /**
     * The default returns false, so list elements show as a list unless an implementation
     * overrides this.
     */
    fun shouldShowListElementAsGrid(): Boolean = false

    /**
     * The default does nothing, so shouldShowListElementAsGrid keeps returning false unless both
     * methods are overridden together.
     */
    fun setShowListElementAsGrid(asGrid: Boolean): Unit = Unit

    /**
     * Compile-time constants, so implementations can build Response.Error values with the same
     * text as the defaults.
     */
    companion object {
        const val ERROR_LOADING_USER_IMAGE = "Unable to load user image"
        const val ERROR_SAVING_USER_IMAGE = "Unable to save user image"
        const val ERROR_LOADING_APP_INFO = "Unable to load app info from datasource"
        const val ERROR_SAVING_APP_INFO = "Unable to save app info to datasource"
        const val ERROR_LOADING_ADD_INFO = "Unable to load add info from datasource"
        const val ERROR_SAVING_ADD_INFO = "Unable to save add info to datasource"
        const val ERROR_LOADING_DEFAULT_CONFIGURATION =
            "Unable to load default configuration from datasource"
        const val ERROR_SAVING_DEFAULT_CONFIGURATION =
            "Unable to save default configuration to datasource"
        const val ERROR_USER_UNSUBSCRIBED = "User is unsubscribed"
        const val ERROR_CHECKING_PREMIUM_STATUS = "Unable to check if user is Premium"
        const val ERROR_SAVING_PREMIUM_STATUS = "Unable to save premium status"
        const val ERROR_UNKNOWN = "Unable to subscribe user"
        const val ERROR_NO_PURCHASES_DONE = "No purchase done by user"
        const val ERROR_SUBSCRIPTION_CANCELED_BY_USER =
            "User has cancelled Premium subscription process"
        const val ERROR_UNABLE_TO_ACKNOWLEDGE = "Unable to acknowledge Premium purchase"
        const val ERROR_UNABLE_TO_FIND_SUBSCRIPTION = "Unable to find Premium subscription"
        const val ERROR_NO_SUBSCRIPTION_CONFIGURED_IN_GOOGLE_PLAY_STORE =
            "There is no subscription configured in Google Play Store"
        const val ERROR_UNABLE_TO_CONNECT_TO_SUBSCRIPTION_SERVICE =
            "Unable to connect to subscription service"
    }
}
