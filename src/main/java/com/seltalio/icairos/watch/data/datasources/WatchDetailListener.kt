/*
 * Turns a Firebase snapshot of one watch into a Response<Watch> for onResult, delivering every
 * outcome inside execute. The data source parses the snapshot using filter. Cancellation, a
 * missing node and a parse equal to Watch.EMPTY all produce the same Error message.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Watch
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class WatchDetailListener(private val dataSource: RemoteWatchDataSource,
                          private val onResult: (Response<Watch>) -> Unit,
                          private val filter: String
) : ValueEventListener {

    override fun onCancelled(databaseError: DatabaseError) {
        execute {
            onResult(Response.Error("Unable to load Watch from DataSource"))
        }
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        if (snapshot.exists()) {
            execute {
                val watch = dataSource.parseWatchDataSnapshot(filter, snapshot)
                // A parse that yields the Watch.EMPTY value counts as a failure, so it is reported
                // as an Error rather than as a Success holding an empty watch.
                if (watch != Watch.EMPTY) {
                    onResult(Response.Success(watch))
                } else {
                    onResult(Response.Error("Unable to load Watch from DataSource"))
                }
            }
        } else {
            execute {
                onResult(Response.Error("Unable to load Watch from DataSource"))
            }
        }
    }
}
