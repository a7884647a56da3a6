/*
 * Picks a connection monitor by the device's API level: one type for Nougat and later, another for
 * Lollipop up to Nougat, and a third for older releases. Each build() call creates a new instance.
 */
package com.melbebex.skynet

import android.content.Context
import android.os.Build

class ConnectionStateMonitorFactory(private val context: Context) {

    fun build(): ConnectionStateMonitor {

        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> PostNougatConnectionStateMonitor(context)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> PostLollipopConnectionStateMonitor(context)
            else -> PreLollipopConnectionStateMonitor(context)
        }
    }
}
