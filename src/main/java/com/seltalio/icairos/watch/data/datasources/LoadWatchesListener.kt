/*
 * Turns one read of the watches location into a list for the caller. The data source parses each
 * child snapshot with the given filter, and children that fail to parse are dropped. Zero children
 * and all children unparsed both end as the same "No Items" error, so the caller cannot tell them
 * apart. A cancelled read gives a fixed error, and the database error itself is not passed on.
 * Every result is delivered through execute.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Watch
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

internal class LoadWatchesListener(
    private val dataSource: RemoteWatchDataSource,
    private val onResult: (Response<List<Watch>>) -> Unit,
    private val filter: String
) : ValueEventListener {

    override fun onCancelled(databaseError: DatabaseError) {
       execute { onResult(Response.Error("Unable to load Watch from DataSource")) }
    }

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        if (dataSnapshot.hasChildren()) {
           execute {
               val watches = mutableListOf<Watch>()
               dataSnapshot.children.forEach {
                   val watch = dataSource.parseWatchDataSnapshot(filter, it)
                   // Snapshots that could not be parsed come back as the empty watch
                   if (watch != Watch.EMPTY) {
                       watches.add(watch)
                   }
               }
               if (watches.isEmpty()) {
                   onResult(Response.Error("No Items"))
               } else {
                   onResult(Response.Success(watches))
               }
           }
        } else {
            execute { onResult(Response.Error("No Items")) }
        }
    }
}
