/*
 * Passes the system's default-network callbacks on to the listener, dropping the Network they
 * name.
 */
package com.melbebex.skynet

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network

/**
 * Follows the default network, whatever its transport.
 */
class PostNougatConnectionStateMonitor(context: Context) : ConnectionStateMonitor(context) {

    /**
     * One callback object is used for both registering and unregistering.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {

        override fun onLost(network: Network) {
            onNetworkConnectionChange?.onLost()
        }

        override fun onAvailable(network: Network) {
            onNetworkConnectionChange?.onAvailable()
        }
    }

    override fun registerNetworkListener(listener: OnNetworkConnectionChange?) {
        onNetworkConnectionChange = listener
        // Until this runs, no change is reported.
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    override fun unregisterNetworkListener() {
        // The listener stays set, but no more calls reach it.
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
