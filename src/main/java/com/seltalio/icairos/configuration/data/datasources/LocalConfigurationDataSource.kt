/*
 * Stores app settings in one private SharedPreferences file and returns them through
 * callback-style ConfigurationDataSource methods. Simple values are the tutorial flag, premium
 * expiry, language, currency, grid flag and user image. Each sits behind a property whose getter
 * reads the store with a default and whose setter writes with apply(). The default Configuration,
 * AppInfo and AddInfo are kept as Gson JSON strings under their own keys. When a stored value is
 * empty, equals the model's EMPTY constant, or fails to parse, most loaders pass the call to the
 * interface's super implementation. initialize() applies the stored language to the default locale
 * and the context's resources.
 */
package com.seltalio.icairos.configuration.data.datasources

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Build

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.configuration.domain.model.AddInfo
import com.seltalio.icairos.configuration.domain.model.AppInfo
import com.seltalio.icairos.configuration.domain.model.Configuration
import com.seltalio.icairos.util.TimeFormatter
import com.google.gson.Gson

import java.util.Date
import java.util.Locale

class LocalConfigurationDataSource(
  private val context: Context
) : ConfigurationDataSource {
  /**
   * Every property and method reads and writes this one file, opened in private mode, using the
   * keys from the companion object.
   */
  private val preferences: SharedPreferences =
    context.getSharedPreferences(CONFIGURATION_PREFERENCES, Context.MODE_PRIVATE)

  /**
   * Defaults to true, so the tutorial counts as pending until something stores false.
   */
  private var shouldShowTutorial: Boolean
    get() = preferences.getBoolean(TUTORIAL, true)
    set(value) {
      preferences.edit().putBoolean(TUTORIAL, value).apply()
    }

  // Premium expiration date in dd/MM/yyyy, empty when not premium
  private var isPremium: String
    get() = preferences.getString(IS_PREMIUM, "") ?: ""
    set(value) {
      preferences.edit().putString(IS_PREMIUM, value).apply()
    }

  private var language: String
    get() = preferences.getString(LANGUAGE, "") ?: ""
    set(value) {
      preferences.edit().putString(LANGUAGE, value).apply()
    }

  /**
   * The "$" fallback is used both when the key is absent and when the store hands back null.
   */
  var currency: String
    get() = preferences.getString(CURRENCY, "$") ?: "$"
    set(value) {
      preferences.edit().putString(CURRENCY, value).apply()
    }

  /**
   * Defaults to false until setShowListElementAsGrid stores true.
   */
  private var shouldShowListElementAsGrid: Boolean
    get() = preferences.getBoolean(LIST_ELEMENTS_AS_GRID, false)
    set(value) { preferences.edit().putBoolean(LIST_ELEMENTS_AS_GRID, value).apply() }

  var userImage: String
    get() = preferences.getString(USER_IMAGE, "") ?: ""
    set(value) {
      preferences.edit().putString(USER_IMAGE, value).apply()
    }

  override fun setDefaultConfiguration(
    configuration: Configuration,
    onResult: (Response<Configuration>) -> Unit
  ) {
    try {
      val json = Gson().toJson(configuration)
      // apply() queues the disk write, so success is reported before the data is on disk; only
      // errors raised before that reach the catch.
      preferences.edit().putString(DEFAULT_CONFIGURATION, json).apply()
      onResult(Response.Success(configuration))
    } catch (error: Exception) {
      error.printStackTrace()
      onResult(Response.Error("Unable to save default configuration to datasource"))
    }
  }

  override fun loadDefaultConfiguration(onResult: (Response<Configuration>) -> Unit) {
    try {
      val json = preferences.getString(DEFAULT_CONFIGURATION, "") ?: ""
      // An empty stored string makes Gson return null, which fails Kotlin's non-null check on the
      // declared type, so a missing value ends in the catch branch with the error response.
      val configuration: Configuration = Gson().fromJson(json, Configuration::class.java)
      // A parsed object equal to Configuration.EMPTY counts as missing and gets the same error
      // message as a failure.
      if (configuration == Configuration.EMPTY) {
        onResult(Response.Error("Unable to load default configuration from datasource"))
      } else {
        onResult(Response.Success(configuration))
      }
    } catch (error: Exception) {
      error.printStackTrace()
      onResult(Response.Error("Unable to load default configuration from datasource"))
    }
  }

  override fun saveAppInfo(
    appInfo: AppInfo,
    onResult: (Response<AppInfo>) -> Unit
  ) {
    try {
      val json = Gson().toJson(appInfo)
      preferences.edit().putString(APP_INFO, json).apply()
      onResult(Response.Success(appInfo))
    } catch (error: Exception) {
      error.printStackTrace()
      // On failure the answer comes from the interface's default saveAppInfo rather than a local
      // error response.
      super.saveAppInfo(appInfo, onResult)
    }
  }

  override fun loadAppInfo(onResult: (Response<AppInfo>) -> Unit) {
    try {
      val json = preferences.getString(APP_INFO, "") ?: ""
      val appInfo: AppInfo = Gson().fromJson(json, AppInfo::class.java)
      // A missing, empty or unparsable record is answered by the interface's default loadAppInfo
      // instead of an error.
      if (appInfo == AppInfo.EMPTY) {
        super.loadAppInfo(onResult)
      } else {
        onResult(Response.Success(appInfo))
      }
    } catch (error: Exception) {
      error.printStackTrace()
      super.loadAppInfo(onResult)
    }
  }

  override fun saveAddInfo(
    addInfo: AddInfo,
    onResult: (Response<AddInfo>) -> Unit
  ) {
    try {
      val json = Gson().toJson(addInfo)
      preferences.edit().putString(ADD_INFO, json).apply()
      onResult(Response.Success(addInfo))
    } catch (error: Exception) {
      error.printStackTrace()
      super.saveAddInfo(addInfo, onResult)
    }
  }

  override fun loadAddInfo(onResult: (Response<AddInfo>) -> Unit) {
    try {
      val json = preferences.getString(ADD_INFO, "") ?: ""
      val addInfo: AddInfo = Gson().fromJson(json, AddInfo::class.java)
      // Same fallback rule as loadAppInfo: EMPTY or a parse failure defers to the super
      // implementation.
      if (addInfo == AddInfo.EMPTY) {
        super.loadAddInfo(onResult)
      } else {
        onResult(Response.Success(addInfo))
      }
    } catch (error: Exception) {
      error.printStackTrace()
      super.loadAddInfo(onResult)
    }
  }

  override fun loadDefaultCurrency(onResult: (Response<String>) -> Unit) {
    onResult(Response.Success(currency))
  }

  override fun setDefaultCurrency(currency: String, onResult: (Response<String>) -> Unit) {
    this.currency = currency
    onResult(Response.Success(currency))
  }

  override fun loadDefaultLanguage(onResult: (Response<String>) -> Unit) {
    val language = this.language
    // An empty stored string means no language was set, so the interface default decides.
    if (language == "") {
      super.loadDefaultLanguage(onResult)
    } else {
      onResult(Response.Success(language))
    }
  }

  override fun setDefaultLanguage(language: String, onResult: (Response<String>) -> Unit) {
    this.language = language
    onResult(Response.Success(language))
  }

  override fun isPremium(onResult: (Response<String>) -> Unit) {
    val premium = isPremium
    // Success only when a date is stored and is not yet past. For example, with "31/12/2099"
    // stored, the parsed Date is after now, so before(now) is false and that string is returned.
    if (premium.isNotEmpty() && !premiumSubscriptionExpired(premium)) {
      onResult(Response.Success(premium))
    } else {
      super.isPremium(onResult)
    }
  }

  /**
   * Parses the string with the dd/MM/yyyy pattern through TimeFormatter; true means the date lies
   * earlier than the current time.
   */
  private fun premiumSubscriptionExpired(until: String): Boolean {
    val untilDate = TimeFormatter.parseDate(until, "dd/MM/yyyy")
    return untilDate.before(Date())
  }

  override fun setPremiumExpiration(expiration: String, onResult: (Response<String>) -> Unit) {
    // The value is stored before it is checked, so an empty or expired string still replaces the
    // previous expiration.
    isPremium = expiration
    if (expiration.isNotEmpty() && !premiumSubscriptionExpired(expiration)) {
      onResult(Response.Success(expiration))
    } else {
      super.setPremiumExpiration(expiration, onResult)
    }
  }

  override fun shouldShowTutorial(should: Boolean?): Boolean {
    // Acts as getter and setter. A non-null argument is stored first, while null only reads, and
    // the returned value is the stored flag.
    should?.let { shouldShowTutorial = it }
    return shouldShowTutorial
  }

  override fun initialize() {
    // Built from the stored language code; with nothing stored the locale comes from an empty
    // string.
    val locale = Locale(language)
    Locale.setDefault(locale)
    updateAppResources(locale)
  }

  private fun updateAppResources(locale: Locale) {
    // Android N and later use Configuration.setLocale; older releases assign the locale field
    // directly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      updateResources(locale)
    } else {
      updateResourcesLegacy(locale)
    }
  }

  private fun updateResources(locale: Locale) {
    val configuration = context.resources.configuration
    configuration.setLocale(locale)
    context.createConfigurationContext(configuration)
    // Pushes the changed configuration into the context's resources so later lookups through them
    // use the new locale.
    context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
  }

  private fun updateResourcesLegacy(locale: Locale) {
    val resources: Resources = context.resources
    val configuration = resources.configuration
    configuration.locale = locale
    // Same final step as updateResources, done on the legacy path.
    resources.updateConfiguration(configuration, resources.displayMetrics)
  }

  override fun release() {
    // Each key is removed with its own editor and apply(). APP_INFO and ADD_INFO are not removed,
    // so they outlive release().
    preferences.edit().remove(TUTORIAL).apply()
    preferences.edit().remove(IS_PREMIUM).apply()
    preferences.edit().remove(DEFAULT_CONFIGURATION).apply()
    preferences.edit().remove(LIST_ELEMENTS_AS_GRID).apply()
    preferences.edit().remove(USER_IMAGE).apply()
    preferences.edit().remove(LANGUAGE).apply()
    preferences.edit().remove(CURRENCY).apply()
  }

  override fun shouldShowListElementAsGrid(): Boolean = shouldShowListElementAsGrid

  override fun setShowListElementAsGrid(asGrid: Boolean) { shouldShowListElementAsGrid = asGrid }

  override fun saveUserImage(path: String, onResult: (Response<String>) -> Unit) {
    userImage = path
    onResult(Response.Success(path))
  }

  override fun loadUserImage(onResult: (Response<String>) -> Unit) {
    val image = userImage
    // An empty path means nothing was saved, so the interface default answers.
    if (image == "") {
      super.loadUserImage(onResult)
    } else {
      onResult(Response.Success(image))
    }
  }

  /**
   * Key names inside the preferences file. Renaming one leaves values already stored under the old
   * name unread.
   */
  companion object {
    private const val USER_IMAGE = "userImage"
    private const val CONFIGURATION_PREFERENCES = "com.seltalio.hermes.configuration"
    private const val IS_PREMIUM = "isPremium"
    private const val DEFAULT_CONFIGURATION = "defaultConfiguration"
    private const val LANGUAGE = "language"
    private const val TUTORIAL = "tutorial"
    private const val APP_INFO = "appInfo"
    private const val ADD_INFO = "addInfo"
    private const val LIST_ELEMENTS_AS_GRID = "show_list_element_as_grid"
    private const val CURRENCY = "currency"
    private const val DEFAULT_VALUE = true
  }
}
