package com.melbebex.skynet

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells its listener when the network is lost and when one becomes available.
 */
abstract class ConnectionStateMonitor(context: Context) {

    protected val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    protected var onNetworkConnectionChange: OnNetworkConnectionChange? = null

    abstract fun registerNetworkListener(listener: OnNetworkConnectionChange?)

    abstract fun unregisterNetworkListener()

    interface OnNetworkConnectionChange {
        fun onAvailable()
        fun onLost()
    }
}
