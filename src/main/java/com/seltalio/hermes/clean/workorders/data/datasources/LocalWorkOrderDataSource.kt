/*
 * Answers each WorkOrderDataSource call from the Room database, synchronously, through the
 * onResult callback it is given. Work orders go through workOrderDao, and each reference list has
 * its own DAO: customers, order states, task templates and work-order templates. List reads pass
 * through listOrError, so an empty table gives an Error, just as a missing single row does. Saves
 * hand the data to the matching DAO and then report Success with the same list or object that was
 * passed in.
 */
package com.seltalio.hermes.clean.workorders.data.datasources

import com.seltalio.hermes.clean.base.data.local.AppDatabase
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.TimeUnit
import com.seltalio.hermes.clean.base.utils.TimeFormatter
import com.seltalio.hermes.clean.workorders.data.datasources.WorkOrderDataSource.Companion.ERROR_DELETING_WORK_ORDER
import com.seltalio.hermes.clean.workorders.data.datasources.WorkOrderDataSource.Companion.ERROR_LOADING_CUSTOMERS
import com.seltalio.hermes.clean.workorders.data.datasources.WorkOrderDataSource.Companion.ERROR_LOADING_ORDER_STATES
import com.seltalio.hermes.clean.workorders.data.datasources.WorkOrderDataSource.Companion.ERROR_LOADING_TASK_TEMPLATE
import com.seltalio.hermes.clean.workorders.data.datasources.WorkOrderDataSource.Companion.ERROR_LOADING_WORK_ORDER
import com.seltalio.hermes.clean.workorders.data.datasources.WorkOrderDataSource.Companion.ERROR_LOADING_WORK_ORDER_TEMPLATE
import com.seltalio.hermes.clean.workorders.data.datasources.WorkOrderDataSource.Companion.ERROR_UPDATING_TASK
import com.seltalio.hermes.clean.workorders.domain.model.Customer
import com.seltalio.hermes.clean.workorders.domain.model.OrderState
import com.seltalio.hermes.clean.workorders.domain.model.Task
import com.seltalio.hermes.clean.workorders.domain.model.TaskTemplate
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrder
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrderTemplate
import java.util.Date

/**
 * Work orders and their reference lists (customers, states, task and work-order templates) kept in
 * Room. Like the other local sources, an empty result is an Error, so the repository falls back to
 * the remote source.
 */
class LocalWorkOrderDataSource(private val database: AppDatabase) : WorkOrderDataSource {

    /**
     * Wraps a DAO list: no rows gives Error(error), and any rows give Success with that same list.
     * For example, an empty customers table yields Error(ERROR_LOADING_CUSTOMERS).
     */
    private fun <T> listOrError(items: List<T>, error: String): Response<List<T>> =
        if (items.isEmpty()) Response.Error(error) else Response.Success(items)

    /** -1 means any worker, an empty state any state. */
    override fun loadWorkOrders(contentOwnerId: Long, state: String, onResult: (Response<List<WorkOrder>>) -> Unit) {
        val dao = database.workOrderDao()
        // -1 selects the DAO's query that takes no arguments; any other id selects the query keyed
        // by contentOwnerId.
        val workOrders = if (contentOwnerId == -1L) dao.loadWorkOrders() else dao.loadWorkOrders(contentOwnerId)
        // The state filter runs in memory after the query, comparing state with each order's
        // state.key. If a worker has orders but none in the requested state, the result is still
        // an Error.
        onResult(listOrError(workOrders.filter { state.isEmpty() || it.state.key == state }, ERROR_LOADING_WORK_ORDER))
    }

    /** Grouped by the order's date: "dd/MM/yyyy" a day, "MMMM yyyy" a month, "yyyy" a year. */
    override fun loadWorkOrdersByDate(unit: TimeUnit, onResult: (Response<Map<String, List<WorkOrder>>>) -> Unit) {
        // Orders that share a day, month or year end up under one key: their date formatted with
        // this pattern.
        val pattern = when (unit) {
            TimeUnit.DAY -> "dd/MM/yyyy"
            TimeUnit.MONTH -> "MMMM yyyy"
            TimeUnit.YEAR -> "yyyy"
        }
        // Orders without a date are dropped before grouping, which is what makes the !! below
        // hold. Sorting newest first matters because groupBy keeps keys in order of first
        // appearance and items in input order. As a result, the map runs from the newest period to
        // the oldest, and each list is newest first.
        val groups = database.workOrderDao().loadWorkOrders().filter { it.date != null }
            .sortedByDescending { it.date }
            .groupBy { TimeFormatter.formatDate(it.date!!, pattern) }
        // The check is on the map, so a table whose orders all lack a date also gives an Error.
        onResult(if (groups.isEmpty()) Response.Error(ERROR_LOADING_WORK_ORDER) else Response.Success(groups))
    }

    override fun loadWorkOrdersBetweenDates(from: Date, to: Date, onResult: (Response<List<WorkOrder>>) -> Unit) =
        onResult(listOrError(database.workOrderDao().loadWorkOrdersBetweenDates(from, to), ERROR_LOADING_WORK_ORDER))

    /**
     * When the DAO returns null because no row has this id, the result is
     * Error(ERROR_LOADING_WORK_ORDER).
     */
    override fun loadWorkOrder(workOrderId: String, onResult: (Response<WorkOrder>) -> Unit) =
        onResult(database.workOrderDao().loadWorkOrder(workOrderId)?.let { Response.Success(it) }
            ?: Response.Error(ERROR_LOADING_WORK_ORDER))

    /** Orders from the server: those with local changes not yet sent are kept as they are. */
    override fun saveWorkOrders(workOrders: List<WorkOrder>, onResult: (Response<List<WorkOrder>>) -> Unit) {
        // Success carries the input list, not what the table holds afterwards. Orders skipped
        // because they have unsent local changes therefore still appear in the result as the
        // server sent them.
        database.workOrderDao().saveSynchronizedWorkOrders(workOrders)
        onResult(Response.Success(workOrders))
    }

    override fun saveWorkOrder(isDraft: Boolean, workOrder: WorkOrder, onResult: (Response<WorkOrder>) -> Unit) {
        database.workOrderDao().saveItem(workOrder)
        onResult(Response.Success(workOrder))
    }

    /**
     * Only a positive count from deleteItemById counts as Success. A count of 0, as for an unknown
     * id, gives ERROR_DELETING_WORK_ORDER.
     */
    override fun deleteWorkOrder(workOrderId: String, onResult: (Response<Unit>) -> Unit) =
        onResult(if (database.workOrderDao().deleteItemById(workOrderId) > 0) Response.Success(Unit)
        else Response.Error(ERROR_DELETING_WORK_ORDER))

    /**
     * The Success carries the task the DAO returns, not the argument; null from the DAO gives
     * ERROR_UPDATING_TASK.
     */
    override fun updateTask(workOrderId: String, task: Task, onResult: (Response<Task>) -> Unit) =
        onResult(database.workOrderDao().updateWorkOrderTask(workOrderId, task)?.let { Response.Success(it) }
            ?: Response.Error(ERROR_UPDATING_TASK))

    /**
     * When nothing is pending, the result is Error(ERROR_LOADING_WORK_ORDER), not an empty
     * Success.
     */
    override fun loadUnsyncWorkOrders(onResult: (Response<List<WorkOrder>>) -> Unit) =
        onResult(listOrError(database.workOrderDao().loadUnsyncWorkOrders(), ERROR_LOADING_WORK_ORDER))

    override fun loadCustomers(onResult: (Response<List<Customer>>) -> Unit) =
        onResult(listOrError(database.customerDao().loadCustomers(), ERROR_LOADING_CUSTOMERS))

    /**
     * All the reference-list saves follow this shape: the DAO's saveItems, then Success with the
     * input.
     */
    override fun saveCustomers(customers: List<Customer>, onResult: (Response<List<Customer>>) -> Unit) {
        database.customerDao().saveItems(customers)
        onResult(Response.Success(customers))
    }

    override fun loadWorkOrderStates(onResult: (Response<List<OrderState>>) -> Unit) =
        onResult(listOrError(database.orderStateDao().loadOrderStates(), ERROR_LOADING_ORDER_STATES))

    override fun saveWorkOrderStates(states: List<OrderState>, onResult: (Response<List<OrderState>>) -> Unit) {
        database.orderStateDao().saveItems(states)
        onResult(Response.Success(states))
    }

    override fun loadTaskTemplates(onResult: (Response<List<TaskTemplate>>) -> Unit) =
        onResult(listOrError(database.taskTemplateDao().loadWorkOrderTemplates(), ERROR_LOADING_TASK_TEMPLATE))

    override fun saveTaskTemplates(taskTemplates: List<TaskTemplate>, onResult: (Response<List<TaskTemplate>>) -> Unit) {
        database.taskTemplateDao().saveItems(taskTemplates)
        onResult(Response.Success(taskTemplates))
    }

    override fun loadWorkOrderTemplates(onResult: (Response<List<WorkOrderTemplate>>) -> Unit) =
        onResult(listOrError(database.workOrderTemplateDao().loadWorkOrderTemplates(), ERROR_LOADING_WORK_ORDER_TEMPLATE))

    override fun saveWorkOrderTemplates(templates: List<WorkOrderTemplate>, onResult: (Response<List<WorkOrderTemplate>>) -> Unit) {
        database.workOrderTemplateDao().saveItems(templates)
        onResult(Response.Success(templates))
    }

    /**
     * Looks a template up by its Int id; when no row matches, the result is
     * ERROR_LOADING_WORK_ORDER_TEMPLATE.
     */
    override fun loadWorkOrderTemplate(id: Int, onResult: (Response<WorkOrderTemplate>) -> Unit) =
        onResult(database.workOrderTemplateDao().loadWorkOrderTemplate(id)?.let { Response.Success(it) }
            ?: Response.Error(ERROR_LOADING_WORK_ORDER_TEMPLATE))
}
