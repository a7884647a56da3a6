/*
 * Fetches pending notifications and the menu from the server through the HttpClient's menu
 * service, using the tokens and entity id read from ApplicationDataSource. Each request is
 * executed, its body unwrapped and the outcome mapped to a Response. Saving and clearing are not
 * overridden, so they keep the interface's Error and no-op defaults.
 */
package com.seltalio.hermes.clean.menu.data.datasources

import com.seltalio.hermes.R
import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.data.remote.HttpClient
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.menu.domain.model.HermesMenuItem
import com.seltalio.hermes.clean.menu.domain.model.PendingNotification

class RemoteMenuDataSource(
    val applicationData: ApplicationDataSource,
    val client: HttpClient
) : MenuDataSource {

    override fun getPendingNotifications(
        lastEventId: Long,
        lastFormId: Long,
        lastNewId: Long
    ): Response<PendingNotification> = try {
        // The last-seen ids are sent as decimal strings, so UNDEFINED goes out as "-1".
        val pendingNotifications = client.menuService().getPendingNotifications(
            userToken = applicationData.userToken, entityId = applicationData.entityId,
            lastEventId = lastEventId.toString(), lastNewId = lastNewId.toString(),
            lastFormId = lastFormId.toString()
        )

        val notifications = try {
            // Rethrowing as IllegalStateException lets the outer catch map any failure while
            // executing the request to unable_to_connect_to_server. A null body or null
            // notifications becomes EMPTY instead and gives an Error with no resource id.
            pendingNotifications.execute().body()?.notifications
        } catch (e: Exception) {
            throw IllegalStateException(e.localizedMessage.orEmpty())
        } ?: PendingNotification.EMPTY

        if (notifications == PendingNotification.EMPTY) {
            Response.Error(MenuDataSource.ERROR_LOADING_NOTIFICATIONS)
        } else {
            Response.Success(notifications)
        }
    } catch (e: Exception) {
        Response.Error(
            MenuDataSource.ERROR_LOADING_NOTIFICATIONS, R.string.unable_to_connect_to_server
        )
    }

    override fun getMenu(): Response<List<HermesMenuItem>> = try {
        val menu = client.menuService().getMenu(
            appToken = applicationData.appToken, userToken = applicationData.userToken
        )

        // Unlike notifications, an empty or missing item list carries unable_to_load_menu, while
        // exceptions carry unable_to_connect_to_server. Items are returned in server order,
        // unsorted.
        val items = try {
            menu.execute().body()?.items
        } catch (e: Exception) {
            throw IllegalStateException(e.localizedMessage.orEmpty())
        }.orEmpty()

        if (items.isEmpty()) {
            Response.Error(MenuDataSource.ERROR_LOADING_MENU, R.string.unable_to_load_menu)
        } else {
            Response.Success(items)
        }
    } catch (e: Exception) {
        Response.Error(
            MenuDataSource.ERROR_LOADING_MENU, R.string.unable_to_connect_to_server
        )
    }
}
