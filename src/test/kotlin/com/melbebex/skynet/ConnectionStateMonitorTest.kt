/*
 * Builds the monitor from its factory and registers a listener. Then calls onLost and onAvailable
 * on every callback held by the shadow ConnectivityManager. The listener must see them in that
 * order, and unregistering must leave no callback registered.
 */
package com.melbebex.skynet

import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class ConnectionStateMonitorTest {

    @Test
    fun reportsALostAndAnAvailableNetwork() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val events = ArrayList<String>()
        val monitor = ConnectionStateMonitorFactory(context).build()
        monitor.registerNetworkListener(object : ConnectionStateMonitor.OnNetworkConnectionChange {
            override fun onAvailable() { events.add("available") }
            override fun onLost() { events.add("lost") }
        })

        val connectivity = shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // One fake network with id 1, used for both events.
        val network = ShadowNetwork.newInstance(1)
        connectivity.networkCallbacks.forEach { it.onLost(network) }
        connectivity.networkCallbacks.forEach { it.onAvailable(network) }
        monitor.unregisterNetworkListener()

        assertEquals(listOf("lost", "available"), events)
        // Zero shows that unregisterNetworkListener removed the callback it registered.
        assertEquals(0, connectivity.networkCallbacks.size)
    }
}
