/*
 * Receives one read of a watch's monitorings from the Firebase Realtime Database and routes it to
 * one of three callback objects, each run through execute: a cancellation callback, a found
 * callback that also gets the snapshot, or an empty callback when nothing exists at the location.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Monitoring
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

internal class LoadMonitoringsListener(
    val dataSource: RemoteWatchDataSource,
    val onResult: (Response<Map<String, Monitoring>>) -> Unit,
    val watchId: String
) : ValueEventListener {

    override fun onCancelled(databaseError: DatabaseError) {
        execute { LoadMonitoringsCancelledCallback(this@LoadMonitoringsListener).invoke() }
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        if (snapshot.exists()) {
            execute { LoadMonitoringsFoundCallback(this@LoadMonitoringsListener, snapshot).invoke() }
        } else {
            execute { LoadMonitoringsEmptyCallback(this@LoadMonitoringsListener).invoke() }
        }
    }
}
