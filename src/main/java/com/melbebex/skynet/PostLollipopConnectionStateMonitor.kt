/*
 * Forwards network availability changes to one listener through ConnectivityManager callbacks. The
 * listener and connectivityManager come from the ConnectionStateMonitor base class.
 */
package com.melbebex.skynet

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

class PostLollipopConnectionStateMonitor(private val context: Context) : ConnectionStateMonitor(context) {

    /**
     * Adding two transport types makes the request match a network that has either cellular or
     * Wi-Fi.
     */
    private val networkRequest: NetworkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {

        override fun onLost(network: Network?) {
            onNetworkConnectionChange?.onLost()
        }

        override fun onAvailable(network: Network?) {
            onNetworkConnectionChange?.onAvailable()
        }
    }

    /**
     * Stores the listener before registering, so callbacks that arrive right after registration
     * reach it. Pair each call with unregisterNetworkListener, because the same callback object is
     * registered every time.
     */
    override fun registerNetworkListener(listener: OnNetworkConnectionChange?) {
        onNetworkConnectionChange = listener
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
    }

    override fun unregisterNetworkListener() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
