/*
 * Stores the menu and pending notifications as Gson JSON strings in a private SharedPreferences
 * file, one key each, and reads them back as Response values. Reads and writes are wrapped in
 * try/catch, so a thrown exception becomes a Response.Error with the shared MenuDataSource message
 * instead of propagating. saveMenu reads the stored list back through getMenu, so its result
 * follows getMenu's sorting and empty-list rules.
 */
package com.seltalio.hermes.clean.menu.data.datasources

import android.content.Context
import android.content.SharedPreferences
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.menu.domain.model.HermesMenuItem
import com.seltalio.hermes.clean.menu.domain.model.PendingNotification
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class LocalMenuDataSource(
    context: Context
) : MenuDataSource {

    /**
     * A private preferences file shared by every method here: the getters read it, and the savers
     * and clearData edit it.
     */
    val preferences: SharedPreferences = context.getSharedPreferences(
        MENU_PREFERENCES,
        Context.MODE_PRIVATE
    )

    /**
     * A missing key reads as an empty string, and a null parse result is replaced by EMPTY. Both
     * cases end in an Error rather than a null Success.
     */
    override fun getPendingNotifications(
        lastEventId: Long,
        lastFormId: Long,
        lastNewId: Long
    ): Response<PendingNotification> = try {
        (Gson().fromJson(
            preferences.getString(PENDING_NOTIFICATIONS, ""),
            PendingNotification::class.java
        ) ?: PendingNotification.EMPTY).run {
            if (this == PendingNotification.EMPTY) {
                Response.Error(MenuDataSource.ERROR_LOADING_NOTIFICATIONS)
            } else {
                Response.Success(this)
            }
        }
    } catch (e: Exception) {
        Response.Error(MenuDataSource.ERROR_LOADING_NOTIFICATIONS)
    }

    override fun savePendingNotifications(data: PendingNotification): Response<PendingNotification> = try {
        preferences.edit().putString(
            PENDING_NOTIFICATIONS,
            Gson().toJson(data, PendingNotification::class.java)
        ).apply()
        Response.Success(data)
    } catch (e: Exception) {
        Response.Error(MenuDataSource.ERROR_SAVING_NOTIFICATIONS)
    }

    override fun getMenu(): Response<List<HermesMenuItem>> = try {
        // orEmpty turns a null parse into an empty list, so absent or empty stored data gives
        // ERROR_LOADING_MENU.
        Gson().fromJson<List<HermesMenuItem>>(
            preferences.getString(MENU, "") ?: "",
            object : TypeToken<List<HermesMenuItem>>() {}.type
        ).orEmpty().run {
            if (isEmpty()) {
                Response.Error(MenuDataSource.ERROR_LOADING_MENU)
            } else {
                // Items are sorted ascending by order whatever order they were stored in; for
                // example, orders 3, 1, 2 come back as 1, 2, 3.
                Response.Success(this.sortedBy { item -> item.order })
            }
        }
    } catch (e: Exception) {
        Response.Error(MenuDataSource.ERROR_LOADING_MENU)
    }

    override fun saveMenu(menuItems: List<HermesMenuItem>): Response<List<HermesMenuItem>> = try {
        preferences.edit().putString(
            MENU,
            Gson().toJson(menuItems)
        ).apply()
        // apply() updates the in-memory preferences at once, so this reload sees the new list.
        // Saving an empty list therefore returns ERROR_LOADING_MENU, not a saving error.
        getMenu()
    } catch (e: Exception) {
        Response.Error(MenuDataSource.ERROR_SAVING_MENU)
    }

    override fun clearData() {
        // Only the two keys used by this class are removed; any other entries in the file stay.
        preferences.edit().remove(PENDING_NOTIFICATIONS).apply()
        preferences.edit().remove(MENU).apply()
    }

    companion object {
        private const val MENU_PREFERENCES = "com.seltalio.hermes.menu_data"
        private const val PENDING_NOTIFICATIONS = "pendingNotifications"
        private const val MENU = "menu"
    }
}
