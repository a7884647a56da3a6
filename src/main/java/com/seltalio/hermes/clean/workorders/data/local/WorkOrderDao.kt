package com.seltalio.hermes.clean.workorders.data.local

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction
import com.seltalio.hermes.clean.workorders.domain.model.Task
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrder
import java.util.Date

@Dao
interface WorkOrderDao : BaseDao<WorkOrder> {

    @Query("SELECT * FROM work_orders")
    fun loadWorkOrders(): List<WorkOrder>

    @Query("SELECT * FROM work_orders WHERE id = :id")
    fun loadWorkOrder(id: String): WorkOrder?

    @Query("SELECT * FROM work_orders WHERE id = :workOrderId")
    fun isWorkOrderSynchronized(workOrderId: String): WorkOrder?

    /**
     * The worker is stored as Gson's JSON, so the match is on its whole "id" field.
     */
    @Query("SELECT * FROM work_orders WHERE worker LIKE '%\"id\":\"' || :contentOwnerId || '\"%'")
    fun loadWorkOrders(contentOwnerId: Long): List<WorkOrder>

    /**
     * Picks rows whose stored syncAction is not NONE (stored by name).
     */
    @Query("SELECT * FROM work_orders WHERE syncAction != 'NONE'")
    fun loadUnsyncWorkOrders(): List<WorkOrder>

    /**
     * Both bounds are inclusive, so a work order opened exactly at from or to is included.
     */
    @Query("SELECT * FROM work_orders WHERE openDate >= :from AND openDate <= :to")
    fun loadWorkOrdersBetweenDates(from: Date, to: Date): List<WorkOrder>

    /**
     * Save [WorkOrder]s to database. Only those who have not any local changes ([WorkOrder.syncAction] equals [SyncAction.Action.NONE])
     * will be overridden, in the order or in any of its [Task]s.
     */
    @Transaction
    fun saveSynchronizedWorkOrders(workOrders: List<WorkOrder>) {
        workOrders.forEach {
            val loadedWorkOrder: WorkOrder? = loadWorkOrder(it.id)
            when(loadedWorkOrder) {
                null -> {
                    saveItem(it)

                }
                else -> {
                    // Rows with pending local changes, in the order or in a task, are kept, so
                    // incoming data never overwrites unsynchronized edits.
                    if (loadedWorkOrder.syncAction == SyncAction.Action.NONE &&
                        loadedWorkOrder.tasks.all { task -> task.syncAction == SyncAction.Action.NONE }) {
                        saveItem(it)
                    }
                }
            }
        }

    }

    @Transaction
    fun updateWorkOrderTask(workOrderId: String, task: Task): Task? {
        var updatedTask: Task? = null
        // Unknown id: nothing is saved and null is returned.
        loadWorkOrder(workOrderId)?.let { workOrder ->
            workOrder.tasks.forEach { oldTask ->
                if (oldTask.id == task.id) {
                    oldTask.update(task)
                    updatedTask = oldTask
                }
            }
            // The work order is saved even when no task id matched.
            saveItem(workOrder)
        }
        // With duplicate task ids, the last match is returned.
        return updatedTask
    }

    @Query("DELETE FROM work_orders WHERE id = :id")
    fun deleteItemById(id: String): Int

    @Query("SELECT COUNT(*) FROM work_orders")
    fun getWorkOrdersItemCount(): Int

}
