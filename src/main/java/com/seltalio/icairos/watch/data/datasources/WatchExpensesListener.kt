/*
 * Collects the expense children of a Firebase snapshot into a list for onResult, delivering every
 * outcome inside execute. The data source parses each child, and only non-null results are kept.
 * Each kept expense is stamped with the watchId this listener was built for, so the list ties back
 * to its watch.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Expense
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class WatchExpensesListener(private val dataSource: RemoteWatchDataSource,
                            private val onResult: (Response<List<Expense>>) -> Unit,
                            private val watchId: String) : ValueEventListener {

    override fun onCancelled(databaseError: DatabaseError) {
        execute {
            onResult(Response.Error("Unable to load Watch Expenses from DataSource"))
        }
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        if (snapshot.exists()) {
            execute {
                val expenseList = mutableListOf<Expense>()
                // A child whose parse returns null is skipped without error, so a node with three
                // children where one fails to parse yields a two-item Success.
                snapshot.children.forEach { snapshot ->
                    val watchExpense = dataSource.parseExpenseDataSnapshot(snapshot)
                    watchExpense?.let {
                        watchExpense.watchId = watchId
                        expenseList.add(watchExpense)
                    }
                }
                // An existing node whose children all fail to parse, or that has no children, gets
                // the same Error as a missing node or a cancelled read.
                if (expenseList.isEmpty()) {
                    onResult(Response.Error("Unable to load Watch Expenses from DataSource"))
                } else {
                    onResult(Response.Success(expenseList))
                }
            }
        } else {
            execute {
                onResult(Response.Error("Unable to load Watch Expenses from DataSource"))
            }
        }
    }
}
