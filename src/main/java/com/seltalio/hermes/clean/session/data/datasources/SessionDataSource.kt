/*
 * Contract for session storage. Its default bodies return false or -1, and LocalSessionDataSource
 * overrides them, for instance answering Long.MAX_VALUE for an unset last received id.
 */
package com.seltalio.hermes.clean.session.data.datasources

interface SessionDataSource {
    fun createSessionToken(): String

    fun shouldBeUpdated(module: Module): Boolean {
        return false
    }

    fun isFirstTime(module: Module): Boolean {
        return false
    }

    fun getLastReceivedId(module: Module): Long {
        return -1L
    }

    fun setLastReceivedId(module: Module, id: Long)

    fun getLastUpdatedDate(module: Module): Long {
        return -1L
    }

    fun setLastUpdatedDate(module: Module, date: Long)

    fun clearData()
}
