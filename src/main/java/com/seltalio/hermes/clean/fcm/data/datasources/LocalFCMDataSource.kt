/*
 * Keeps notification settings and the Firebase token in one private SharedPreferences file,
 * overriding the interface's storage methods. Setters save with apply(), so writes finish in the
 * background. Getters fall back to the bundled icons, an empty token, or null when the activity
 * class cannot be loaded.
 */
package com.seltalio.hermes.clean.fcm.data.datasources

import android.content.Context
import android.content.SharedPreferences
import com.seltalio.hermes.R
import com.seltalio.hermes.clean.base.utils.TimeFormatter
import java.util.Date

/**
 * Local Firebase DataSource
 */
class LocalFCMDataSource(val context: Context) : FCMDataSource {
    companion object {
        private const val FIREBASE_PREFERENCES = "com.seltalio.hermes.firebase.prefs"
        private const val DEFAULT_VALUE = ""
        private const val SMALL_ICON = "smallIcon"
        private const val LARGE_ICON = "largeIcon"
        private const val LAUNCH_ACTIVITY = "launchActivity"
        private const val FIREBASE_TOKEN = "firebaseToken"
        private const val TOKEN_LAST_UPDATED = "firebaseTokenLastUpdated"
    }

    val preferences: SharedPreferences = context.getSharedPreferences(FIREBASE_PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Before any icons are stored, this returns the library's bundled small and large icon
     * resources.
     */
    override fun getNotificationIcons(): Pair<Int, Int> {
        val smallIcon = preferences.getInt(SMALL_ICON, R.drawable.ic_small_icon)
        val largeIcon = preferences.getInt(LARGE_ICON, R.drawable.ic_large_icon)
        return Pair(smallIcon, largeIcon)
    }

    override fun setNotificationIcons(smallIcon: Int, largeIcon: Int) {
        preferences.edit().putInt(SMALL_ICON, smallIcon).apply()
        preferences.edit().putInt(LARGE_ICON, largeIcon).apply()
    }

    override fun getLauncherActivity(): Class<*>? {
        val stringClass = preferences.getString(LAUNCH_ACTIVITY, DEFAULT_VALUE)
        return try {
            // If the stored name no longer resolves to a class, Class.forName throws, and the
            // exception is caught so callers get null.
            stringClass?.let { Class.forName(it) }
        } catch (e: Exception) {
            null
        }
    }

    override fun setLauncherActivity(activityClass: Class<*>) {
        preferences.edit().putString(LAUNCH_ACTIVITY, activityClass.name).apply()
    }

    override fun getFirebaseToken(): String {
        return preferences.getString(FIREBASE_TOKEN, DEFAULT_VALUE) ?: ""
    }

    override fun setFirebaseToken(token: String) {
        // The token and its last-updated time, formatted to whole seconds, go through one editor,
        // so they are saved together.
        preferences.edit()?.let {
            it.putString(FIREBASE_TOKEN, token).apply()
            it.putString(TOKEN_LAST_UPDATED, TimeFormatter.formatDate(Date(), "yyyy-MM-dd'T'HH:mm:ss")).apply()
        }
    }

    /**
     * Only the token is removed; the last-updated time stays stored.
     */
    override fun clearFirebaseToken() {
        preferences.edit().remove(FIREBASE_TOKEN).apply()
    }
}
