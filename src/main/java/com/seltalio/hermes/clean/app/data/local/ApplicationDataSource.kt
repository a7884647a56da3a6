package com.seltalio.hermes.clean.app.data.local

import android.content.Context
import java.util.Date
import java.util.UUID

open class ApplicationDataSource(context: Context) {
    private val preferences = context.getSharedPreferences(
        HERMES_PREFERENCES,
        Context.MODE_PRIVATE
    )
    /**
     * This is the time the package was first installed, read once at construction; it stays null
     * if the package lookup throws.
     */
    val installDate: Date?

    init {
        var date: Date? = null
        try {
            date = Date(
                context.packageManager.getPackageInfo(
                    context.packageName,
                    0
                ).firstInstallTime
            )
        } catch (e: Exception) {
        }
        installDate = date
    }

    private var initialUniqueId = ""
    var appToken: String
        /**
         * The getter is renamed to appToken on the JVM because its default name would collide with
         * getAppToken() declared below.
         */
        @JvmName("appToken") get() = preferences.getString(APP_TOKEN, DEFAULT_VALUE) ?: DEFAULT_VALUE
        set(value) = preferences.edit().putString(APP_TOKEN, value).apply()
    fun getAppToken() = appToken
    fun clearAppToken()  = preferences.edit().remove(APP_TOKEN).apply()

    var userToken: String
        @JvmName("userToken") get() = preferences.getString(USER_TOKEN, DEFAULT_VALUE) ?: DEFAULT_VALUE
        /**
         * Both accessors are renamed because getUserToken and setUserToken are declared explicitly
         * with the same JVM signatures.
         */
        @JvmName("userToken") set(value) = preferences.edit().putString(USER_TOKEN, value).apply()
    fun getUserToken() = userToken
    fun setUserToken(userToken: String) { this.userToken = userToken }
    fun clearUserToken() = preferences.edit().remove(USER_TOKEN).apply()

    var entityId: String
        @JvmName("entityId") get() = preferences.getString(ENTITY_ID, DEFAULT_VALUE) ?: DEFAULT_VALUE
        set(value) = preferences.edit().putString(ENTITY_ID, value).apply()
    fun getEntityId() = entityId
    fun clearEntityId() = preferences.edit().remove(ENTITY_ID).apply()

    var host: String
        get() = preferences.getString(HOST, DEFAULT_VALUE) ?: DEFAULT_VALUE
        set(value) = preferences.edit().putString(HOST, value).apply()
    fun clearHost() = preferences.edit().remove(HOST).apply()

    // Generates and stores a new random id when none has been saved yet
    val uniqueId: String @JvmName("uniqueId") get() {
        // A stored empty string counts as absent, so it is replaced by a fresh UUID just like a
        // missing key.
        val uniqueId = preferences.getString(UNIQUE_ID, DEFAULT_VALUE)
        return if (uniqueId.isNullOrEmpty()) {
            val tempUniqueId = UUID.randomUUID().toString()
            preferences.edit().putString(UNIQUE_ID, tempUniqueId).apply()
            tempUniqueId
        } else {
            uniqueId
        }
    }
    fun getUniqueId() = uniqueId

    fun clearUniqueId() = preferences.edit().remove(UNIQUE_ID).apply()

    var appName: String
        get() = preferences.getString(APP_NAME, DEFAULT_VALUE) ?: DEFAULT_VALUE
        set(value) = preferences.edit().putString(APP_NAME, value).apply()

    var versionCode: String
        get() = preferences.getString(VERSION_CODE, DEFAULT_VALUE) ?: DEFAULT_VALUE
        set(value) = preferences.edit().putString(VERSION_CODE, value).apply()

    var versionName: String
        get() = preferences.getString(VERSION_NAME, DEFAULT_VALUE) ?: DEFAULT_VALUE
        set(value) = preferences.edit().putString(VERSION_NAME, value).apply()

    /**
     * Only the unique id and the user token are removed, so the next uniqueId read creates a new
     * UUID. App token, entity id, host, app name and version values stay.
     */
    fun clearData() {
        clearUniqueId()
        clearUserToken()
    }

    companion object {
        private const val HERMES_PREFERENCES    = "com.seltalio.hermes.application_data"
        private const val APP_TOKEN             = "appToken"
        private const val USER_TOKEN            = "userToken"
        private const val ENTITY_ID             = "entityId"
        private const val HOST                  = "host"
        private const val UNIQUE_ID             = "uniqueId"
        private const val APP_NAME              = "appName"
        private const val VERSION_CODE          = "versionCode"
        private const val VERSION_NAME          = "versionName"

        private const val DEFAULT_VALUE         = ""
    }
}
