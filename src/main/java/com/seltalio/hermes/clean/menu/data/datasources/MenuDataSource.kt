/*
 * Declares the menu data contract that the local and remote sources implement, with every result
 * wrapped in a Response. Each default body reports failure with its matching error string, and
 * clearData does nothing, so an implementation that skips a method answers with an Error.
 */
package com.seltalio.hermes.clean.menu.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.menu.domain.model.HermesMenuItem
import com.seltalio.hermes.clean.menu.domain.model.PendingNotification

interface MenuDataSource {

    fun getPendingNotifications(
        lastEventId: Long = UNDEFINED,
        lastFormId: Long = UNDEFINED,
        lastNewId: Long = UNDEFINED,
    ): Response<PendingNotification> = Response.Error(
        ERROR_LOADING_NOTIFICATIONS
    )

    fun savePendingNotifications(data: PendingNotification): Response<PendingNotification> = Response.Error(
        ERROR_SAVING_NOTIFICATIONS
    )

    fun getMenu(): Response<List<HermesMenuItem>> = Response.Error(
        ERROR_LOADING_MENU
    )

    fun saveMenu(menuItems: List<HermesMenuItem>): Response<List<HermesMenuItem>> = Response.Error(
        ERROR_SAVING_MENU
    )

    fun clearData() {}

    companion object {

        /**
         * Default for the three last-seen ids; the remote source sends it to the server as the
         * string "-1".
         */
        const val UNDEFINED = -1L

        /**
         * These messages are used by the defaults above and by both implementations' failure
         * paths.
         */
        const val ERROR_LOADING_NOTIFICATIONS = "Unable to load Notifications from DataSource"

        const val ERROR_SAVING_NOTIFICATIONS = "Unable to save Notifications from DataSource"

        const val ERROR_LOADING_MENU = "Unable to load Menu from DataSource"

        const val ERROR_SAVING_MENU = "Unable to save Menu from DataSource"
    }
}
