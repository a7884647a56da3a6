/*
 * Builds the monitoring list for one watch from a Firebase snapshot and hands it to onResult,
 * delivering every outcome inside execute. The data source parses each child. Null parses are
 * dropped, and every kept monitoring gets this listener's watchId. Cancellation, a missing node
 * and a node with nothing parseable all produce the same Error.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Monitoring
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class WatchMonitoringsListener(private val dataSource: RemoteWatchDataSource,
                               private val onResult: (Response<List<Monitoring>>) -> Unit,
                               private val watchId: String) : ValueEventListener {

    override fun onCancelled(databaseError: DatabaseError) {
        execute {
            onResult(Response.Error("Unable to load Watch Monitorings from DataSource"))
        }
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        if (snapshot.exists()) {
            execute {
                val monitoringList = mutableListOf<Monitoring>()
                snapshot.children.forEach { snapshot ->
                    val watchMonitoring = dataSource.parseMonitoringDataSnapshot(snapshot)
                    watchMonitoring?.let {
                        // Assigning watchId here replaces whatever value the parser set, so every
                        // item in the list carries the constructor's watchId.
                        watchMonitoring.watchId = watchId
                        monitoringList.add(watchMonitoring)
                    }
                }
                // An empty list means no child parsed, for example a node with two malformed
                // children, and it is reported as an Error, never as an empty Success.
                if (monitoringList.isEmpty()) {
                    onResult(Response.Error("Unable to load Watch Monitorings from DataSource"))
                } else {
                    onResult(Response.Success(monitoringList))
                }
            }
        } else {
            execute {
                onResult(Response.Error("Unable to load Watch Monitorings from DataSource"))
            }
        }
    }
}
