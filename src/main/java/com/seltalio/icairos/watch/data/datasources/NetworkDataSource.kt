/*
 * Checks whether the device currently has an active network through ConnectivityManager and
 * reports the outcome to a callback as Success or Error("No connection"). The check is synchronous
 * and the callback defaults to a no-op.
 */
package com.seltalio.icairos.watch.data.datasources

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

import com.seltalio.hermes.clean.base.domain.Response

open class NetworkDataSource(private val context: Context) {

    fun checkNetworkConnection(onResult: (Response<Unit>) -> Unit = {}) {
        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        // A null active network counts as disconnected, while a network that is still connecting
        // counts as connected.
        val isConnected: Boolean = activeNetwork?.isConnectedOrConnecting == true

        if (isConnected) {
            onResult(Response.Success(Unit))
        } else {
            onResult(Response.Error("No connection"))
        }
    }
}
