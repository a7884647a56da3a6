package com.seltalio.icairos.watch.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.icairos.watch.domain.model.Expense
import com.seltalio.icairos.watch.domain.model.SyncAction

/**
 * The data access object for the [Expense] entity
 * */
@Dao
interface ExpenseDao: BaseDao<Expense> {

    /**
     * Loads all the [Expense] for a watch id
     * @param watchId The watch id to filter by
     * @return A [List] of [Expense]
     * */
    @Query("SELECT * FROM expenses_table WHERE watchId = :watchId ORDER BY rowid ASC")
    fun loadWatchExpenses(watchId: String): List<Expense>

    /**
     * Loads the details of an expense by its id
     * @param expenseId The expense id to get the details from
     * @return An [Expense]
     * */
    @Query("SELECT * FROM expenses_table WHERE id = :expenseId")
    fun loadExpenseDetail(expenseId: String): Expense?

    /**
     * Updates the synchronization action of an [Expense]
     * @param id The expense id
     * @param action The synchronization action to update
     * */
    @Query("UPDATE expenses_table SET syncAction = :action WHERE id = :id")
    fun updateWatchExpensesSynchronizationAction(id: String, action: SyncAction)

    /**
     * Loads the [Expense] that should be synchronized with the backend (synchronizationAction != NONE)
     * @return A [List] of [Expense]
     * */
    @Query("SELECT * FROM expenses_table WHERE syncAction IS NOT 'NONE'")
    fun loadUnsynchronizedExpenseWatches(): List<Expense>

    /**
     * Deletes all the [Expense] associated to a watch id
     * @param watchId The watch id to filter by
     * */
    @Query("DELETE FROM expenses_table WHERE watchId = :watchId")
    fun deleteExpenses(watchId: String)
}
