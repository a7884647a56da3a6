/*
 * Defines the contract for reading and writing work orders, customers, task templates, work order
 * templates and order states, with every result delivered through an onResult callback as a
 * Response. Each method has a default body that immediately and synchronously calls onResult with
 * a Response.Error built from one of the companion's message constants. An implementation only
 * overrides the operations it supports, and any call it leaves out fails through the callback
 * instead of throwing. The default bodies never touch their other arguments.
 */
package com.seltalio.hermes.clean.workorders.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.TimeUnit
import com.seltalio.hermes.clean.workorders.domain.model.Customer
import com.seltalio.hermes.clean.workorders.domain.model.OrderState
import com.seltalio.hermes.clean.workorders.domain.model.Task
import com.seltalio.hermes.clean.workorders.domain.model.TaskTemplate
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrder
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrderTemplate
import java.util.Date

/**
 * Most callbacks default to an empty lambda, so calling an operation that is not overridden
 * without passing a callback discards the error and nothing is reported.
 */
interface WorkOrderDataSource {

    /**
     * The default ignores the filters map. Six operations here (filter, loadWorkOrders,
     * loadWorkOrder, loadUnsyncWorkOrders, loadWorkOrdersByDate, loadWorkOrdersBetweenDates) share
     * ERROR_LOADING_WORK_ORDER, so the message alone does not identify which one failed.
     */
    fun filterWorkOrders(filters: Map<String, String>, onResult: (Response<List<WorkOrder>>) -> Unit = {}) = onResult(Response.Error(ERROR_LOADING_WORK_ORDER))

    /**
     * closeWorkOrder, updateWorkOrder and openWorkOrder all fail with ERROR_UPDATING_WORK_ORDER by
     * default.
     */
    fun closeWorkOrder(workOrder: WorkOrder, onResult: (Response<WorkOrder>) -> Unit = {}) = onResult(Response.Error(ERROR_UPDATING_WORK_ORDER))

    fun saveCustomers(customers: List<Customer>, onResult: (Response<List<Customer>>) -> Unit = {}) = onResult(Response.Error(ERROR_SAVING_CUSTOMERS))

    fun loadCustomers(onResult: (Response<List<Customer>>) -> Unit = {}) = onResult(Response.Error(ERROR_LOADING_CUSTOMERS))

    fun saveTaskTemplates(taskTemplates: List<TaskTemplate>, onResult: (Response<List<TaskTemplate>>) -> Unit = {}) = onResult(Response.Error(ERROR_SAVING_TASK_TEMPLATE))

    fun loadTaskTemplates(onResult: (Response<List<TaskTemplate>>) -> Unit = {}) = onResult(Response.Error(ERROR_LOADING_TASK_TEMPLATE))

    fun saveWorkOrders(workOrders: List<WorkOrder>, onResult: (Response<List<WorkOrder>>) -> Unit = {}) = onResult(Response.Error(ERROR_SAVING_WORK_ORDER))

    /**
     * This shares ERROR_SAVING_WORK_ORDER with saveWorkOrders, and the default fails the same way
     * whether isDraft is true or false.
     */
    fun saveWorkOrder(isDraft: Boolean, workOrder: WorkOrder, onResult: (Response<WorkOrder>) -> Unit = {}) = onResult(Response.Error(ERROR_SAVING_WORK_ORDER))

    fun saveWorkOrderTemplates(templates: List<WorkOrderTemplate>, onResult: (Response<List<WorkOrderTemplate>>) -> Unit = {}) = onResult(Response.Error(ERROR_SAVING_WORK_ORDER_TEMPLATE))

    fun loadWorkOrderTemplates(onResult: (Response<List<WorkOrderTemplate>>) -> Unit = {}) = onResult(Response.Error(ERROR_LOADING_WORK_ORDER_TEMPLATE))

    /**
     * The defaults let callers omit contentOwnerId and state. The default body ignores both
     * arguments, whether they are passed or defaulted.
     */
    fun loadWorkOrders(contentOwnerId: Long = -1, state: String = "", onResult: (Response<List<WorkOrder>>) -> Unit = {}) = onResult(Response.Error(ERROR_LOADING_WORK_ORDER))

    fun loadWorkOrder(workOrderId: String, onResult: (Response<WorkOrder>) -> Unit = {}) = onResult(Response.Error(ERROR_LOADING_WORK_ORDER))

    fun deleteWorkOrder(workOrderId: String, onResult: (Response<Unit>) -> Unit = {}) = onResult(Response.Error(ERROR_DELETING_WORK_ORDER))

    fun loadUnsyncWorkOrders(onResult: (Response<List<WorkOrder>>) -> Unit = {}) = onResult(Response.Error(ERROR_LOADING_WORK_ORDER))

    fun updateWorkOrder(workOrder: WorkOrder, onResult: (Response<WorkOrder>) -> Unit = {}) = onResult(Response.Error(ERROR_UPDATING_WORK_ORDER))

    fun openWorkOrder(workOrder: WorkOrder, onResult: (Response<WorkOrder>) -> Unit = {}) = onResult(Response.Error(ERROR_UPDATING_WORK_ORDER))

    fun loadWorkOrderTemplate(id: Int, onResult: (Response<WorkOrderTemplate>) -> Unit = {}) = onResult(Response.Error(ERROR_LOADING_WORK_ORDER_TEMPLATE))

    /**
     * Unlike most methods, updateTask has no default callback, so every caller must pass onResult
     * explicitly.
     */
    fun updateTask(workOrderId: String, task: Task, onResult: (Response<Task>) -> Unit) = onResult(Response.Error(ERROR_UPDATING_TASK))

    /**
     * On success the result is a map from String keys to lists of work orders. The default body
     * ignores the unit argument.
     */
    fun loadWorkOrdersByDate(unit: TimeUnit, onResult: (Response<Map<String, List<WorkOrder>>>) -> Unit = {}) =
            onResult(Response.Error(ERROR_LOADING_WORK_ORDER))

    fun loadWorkOrderStates(onResult: (Response<List<OrderState>>) -> Unit = {}) =
            onResult(Response.Error(ERROR_LOADING_ORDER_STATES))

    fun saveWorkOrderStates(states: List<OrderState>, onResult: (Response<List<OrderState>>) -> Unit = {}) =
            onResult(Response.Error(ERROR_SAVING_ORDER_STATES))

    /**
     * synchronizeWorkOrders also has no default callback, so callers must always pass one. Its
     * success payload is a list of strings, and it is the only operation that uses
     * ERROR_SYNCING_WORK_ORDERS.
     */
    fun synchronizeWorkOrders(onResult: (Response<List<String>>) -> Unit) = onResult(Response.Error(ERROR_SYNCING_WORK_ORDERS))

    /**
     * The default ignores both from and to and performs no check on their order.
     */
    fun loadWorkOrdersBetweenDates(from: Date, to: Date, onResult: (Response<List<WorkOrder>>) -> Unit = {}) =
            onResult(Response.Error(ERROR_LOADING_WORK_ORDER))

    /**
     * These are public compile-time constants, so callers can compare a Response.Error message
     * against them to tell which default failure occurred.
     */
    companion object {
        const val ERROR_SAVING_CUSTOMERS = "Unable to save customers into DataSource"
        const val ERROR_LOADING_CUSTOMERS = "Unable to load customers from DataSource"
        const val ERROR_SAVING_TASK_TEMPLATE = "Unable to save task templates into DataSource"
        const val ERROR_LOADING_TASK_TEMPLATE = "Unable to load task templates from DataSource"
        const val ERROR_SAVING_WORK_ORDER = "Unable to save work order into DataSource"
        const val ERROR_SAVING_WORK_ORDER_TEMPLATE = "Unable to save work order templates into DataSource"
        const val ERROR_LOADING_WORK_ORDER_TEMPLATE = "Unable to load work order templates from DataSource"
        const val ERROR_LOADING_WORK_ORDER = "Unable to load work order from DataSource"
        const val ERROR_UPDATING_WORK_ORDER = "Unable to update work order into DataSource"
        const val ERROR_UPDATING_TASK = "Unable to update task into DataSource"
        const val ERROR_DELETING_WORK_ORDER = "Unable to delete work order from DataSource"
        const val ERROR_SAVING_ORDER_STATES = "Unable to save order states into DataSource"
        const val ERROR_LOADING_ORDER_STATES = "Unable to load order states from DataSource"
        const val ERROR_SYNCING_WORK_ORDERS = "Unable to sync work orders into DataSource"
    }
}
