/*
 * Keeps session state in private SharedPreferences: one session token, plus per Module a token
 * copy, a first-time flag, a last received id and a last updated date. Per-module keys are the
 * enum name lowercased with Locale.ROOT plus a suffix, so FORM_REQUESTS gives form_requests_token.
 * A new token makes shouldBeUpdated report true once per module.
 */
package com.seltalio.hermes.clean.session.data.datasources

import android.content.Context
import android.content.SharedPreferences

import java.util.Locale
import java.util.UUID

class LocalSessionDataSource(context: Context)
    : SessionDataSource {

    companion object {
        private const val HERMES_PREFERENCES = "com.seltalio.hermes.session_data"
        private const val SESSION_TOKEN = "session_token"
        private const val DEFAULT_VALUE = ""
    }

    val preferences: SharedPreferences = context.getSharedPreferences(HERMES_PREFERENCES, Context.MODE_PRIVATE)

    override fun createSessionToken(): String {
        val newToken = UUID.randomUUID().toString()
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so
        // later reads already see the new token.
        preferences.edit().putString(SESSION_TOKEN, newToken).apply()
        return newToken
    }

    /**
     * Copies the current token into the module's key, so after a new token the first call returns
     * true and the next returns false. With no token stored, both reads give the same default and
     * the result is false.
     */
    override fun shouldBeUpdated(module: Module): Boolean {

        val currentToken = preferences.getString(SESSION_TOKEN, DEFAULT_VALUE)
        val moduleToken = preferences.getString("${module.name.toLowerCase(Locale.ROOT)}_token", DEFAULT_VALUE)
        preferences.edit().putString("${module.name.toLowerCase(Locale.ROOT)}_token", currentToken).apply()

        return currentToken != moduleToken
    }

    override fun isFirstTime(module: Module): Boolean {

        val isFirstTime = preferences.getBoolean("${module.name.toLowerCase(Locale.ROOT)}_firstTime", true)

        preferences.edit().putBoolean("${module.name.toLowerCase(Locale.ROOT)}_firstTime", false).apply()

        return isFirstTime
    }

    override fun getLastReceivedId(module: Module): Long {

        return preferences.getLong("${module.name.toLowerCase(Locale.ROOT)}_lastReceivedId", Long.MAX_VALUE)
    }

    override fun setLastReceivedId(module: Module, id: Long) {

        preferences.edit().putLong("${module.name.toLowerCase(Locale.ROOT)}_lastReceivedId", id).apply()
    }

    override fun getLastUpdatedDate(module: Module): Long {

        return preferences.getLong("${module.name.toLowerCase(Locale.ROOT)}_lastUpdatedDate", -1L)
    }

    override fun setLastUpdatedDate(module: Module, date: Long) {

        preferences.edit().putLong("${module.name.toLowerCase(Locale.ROOT)}_lastUpdatedDate", date).apply()
    }

    /**
     * Only the per-module keys are removed; the session token survives.
     */
    override fun clearData() {
        Module.values().forEach { module ->
            preferences.edit().remove("${module.name.toLowerCase(Locale.ROOT)}_token").apply()
            preferences.edit().remove("${module.name.toLowerCase(Locale.ROOT)}_firstTime").apply()
            preferences.edit().remove("${module.name.toLowerCase(Locale.ROOT)}_lastReceivedId").apply()
            preferences.edit().remove("${module.name.toLowerCase(Locale.ROOT)}_lastUpdatedDate").apply()
        }
    }
}
