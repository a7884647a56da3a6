/*
 * Reads the active network again on every connectivity broadcast and reports available or lost
 * from that state. It ignores the broadcast's extras.
 */
package com.melbebex.skynet

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

/**
 * Listens to the connectivity broadcast, for systems without network callbacks.
 */
@Suppress("DEPRECATION")
class PreLollipopConnectionStateMonitor(private val context: Context) : ConnectionStateMonitor(context) {

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // No active network and a network that is not connected both count as lost.
            if (connectivityManager.activeNetworkInfo?.isConnected == true) onNetworkConnectionChange?.onAvailable()
            else onNetworkConnectionChange?.onLost()
        }
    }

    override fun registerNetworkListener(listener: OnNetworkConnectionChange?) {
        onNetworkConnectionChange = listener
        // The connectivity broadcast is sticky, so registering can report the current state right
        // away.
        context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun unregisterNetworkListener() {
        // Must follow registerNetworkListener: unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        context.unregisterReceiver(receiver)
    }
}
