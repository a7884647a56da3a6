/*
 * Starts watch synchronization each time network connectivity becomes available.
 * startSynchronization builds a ConnectionStateMonitor if none exists and registers a listener on
 * it. That listener's onAvailable runs the SynchronizeWatches use case against the repository
 * resolved from Kodein. stopSynchronization unregisters the listener and drops the monitor, so the
 * next start builds a new one. Results are only logged.
 */
package com.seltalio.icairos.synchro.service

import android.content.Context
import android.util.Log
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.synchro.domain.usecases.SynchronizeWatches
import com.seltalio.icairos.watch.data.repository.WatchesRepository
import com.melbebex.skynet.ConnectionStateMonitor
import com.melbebex.skynet.ConnectionStateMonitorFactory
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class IcairosSynchronization(private val context: Context) : KodeinAware {

    /**
     * Dependencies come from the closest Kodein container reachable from the given context.
     */
    override val kodein: Kodein by closestKodein(context)

    private val watchesRepository: WatchesRepository by instance("repository")

    private var connectionStateMonitor: ConnectionStateMonitor? = null

    fun startSynchronization() {
        // An existing monitor is reused, so calling start twice registers on the same monitor
        // instead of creating another.
        if (connectionStateMonitor == null) {
            connectionStateMonitor = ConnectionStateMonitorFactory(context).build()
        }

        connectionStateMonitor?.registerNetworkListener(object :
            ConnectionStateMonitor.OnNetworkConnectionChange {

            override fun onAvailable() {
                synchronizeData()
            }

            override fun onLost() {

            }
        })
    }

    fun stopSynchronization() {
        connectionStateMonitor?.unregisterNetworkListener()
        connectionStateMonitor = null
    }

    private fun synchronizeData() {
        synchronizeWatchPhotos()
    }

    private fun synchronizeWatchPhotos() {
        val useCase = SynchronizeWatches(watchesRepository)
        useCase.execute(Unit) { response ->
            when (response) {
                is Response.Success -> {
                    Log.d("SYNCING", "photos updated")
                }

                is Response.Error -> {
                    Log.d("SYNCING", response.error)
                }
            }
        }
    }
}
