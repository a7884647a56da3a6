/*
 * Serves the menu cache-first. A cached list is delivered at once. If the session data source then
 * reports the menu module as needing an update, a remote fetch follows, saves the list locally and
 * invokes the same callback again. With no cache, only the remote path runs. Pending notifications
 * always come from the remote source and are saved locally before being returned.
 */
package com.seltalio.hermes.clean.menu.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.menu.data.datasources.MenuDataSource
import com.seltalio.hermes.clean.menu.domain.model.HermesMenuItem
import com.seltalio.hermes.clean.menu.domain.model.PendingNotification
import com.seltalio.hermes.clean.session.data.datasources.Module
import com.seltalio.hermes.clean.session.data.datasources.SessionDataSource

class MenuRepository(
    private val sessionDataSource: SessionDataSource,
    private val localMenuDataSource: MenuDataSource,
    private val remoteMenuDataSource: MenuDataSource
) {

    /**
     * If there is data saved in cache, returns it and updates the menu if necessary. Otherwise gets the menu from remote.
     */
    fun getMenu(onResult: (Response<List<HermesMenuItem>>) -> Unit = {}) {
        when (val cachedMenuList = localMenuDataSource.getMenu()) {
            is Response.Success -> {
                onResult(cachedMenuList)
                // This can invoke onResult a second time, so callers must handle two results:
                // first the cached list, then the saved remote list or an error.
                updateMenuIfNewSession(onResult)
            }
            is Response.Error -> {
                getMenuFromRemote(onResult)
            }
        }
    }

    private fun updateMenuIfNewSession(onResult: (Response<List<HermesMenuItem>>) -> Unit = {}) {
        if (sessionDataSource.shouldBeUpdated(Module.MENU)) {
            getMenuFromRemote(onResult)
        }
    }

    /**
     * Calls the remote menu data source to get the updated menu, saves it locally and returns the result of saving it.
     */
    private fun getMenuFromRemote(onResult: (Response<List<HermesMenuItem>>) -> Unit = {}) {
        when (val remoteMenuItemList = remoteMenuDataSource.getMenu()) {
            is Response.Success -> {
                // The callback receives the result of saving, not the fetched data itself, so a
                // failed save can surface even when the fetch succeeded.
                onResult(localMenuDataSource.saveMenu(remoteMenuItemList.data))
            }
            is Response.Error -> {
                // Remote errors pass through unchanged; any cached list already delivered is not
                // withdrawn.
                onResult(remoteMenuItemList)
            }
        }
    }

    fun getPendingNotifications(onResult: (Response<PendingNotification>) -> Unit = {}) {
        val remotePendingNotifications =
            remoteMenuDataSource.getPendingNotifications(
                sessionDataSource.getLastReceivedId(Module.EVENTS),
                sessionDataSource.getLastReceivedId(Module.FORMS),
                sessionDataSource.getLastReceivedId(Module.NEWS)
            )
        when (remotePendingNotifications) {
            is Response.Success -> {
                onResult(localMenuDataSource.savePendingNotifications(remotePendingNotifications.data))
            }
            is Response.Error -> {
                onResult(remotePendingNotifications)
            }
        }
    }
}
