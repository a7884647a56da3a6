/*
 * Wraps the work-order use cases behind callback-style methods for callers that hold an Android
 * Context. Construction builds a Kodein injector and resolves a repository and a data source bound
 * under the "local" tag, then creates each use case once per instance. Every public method packs
 * its arguments into the parameter type its use case expects and forwards the caller's onResult,
 * so results always arrive as Response values. Search and filter-by-state paths read through the
 * local source. Loads, saves, state changes and the filters-only filter go through the repository,
 * and closing runs form validation on the tasks first.
 */
package com.seltalio.hermes.clean.workorders.api

import android.content.Context
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.TimeUnit
import com.seltalio.hermes.clean.di.KodeinInjection
import com.seltalio.hermes.clean.filters.domain.usecases.FilterItems
import com.seltalio.hermes.clean.filters.domain.usecases.FilterItemsGroupedBy
import com.seltalio.hermes.clean.forms.domain.usecases.ValidateForm
import com.seltalio.hermes.clean.workorders.data.datasources.WorkOrderDataSource
import com.seltalio.hermes.clean.workorders.data.repository.WorkOrderRepository
import com.seltalio.hermes.clean.workorders.domain.model.Customer
import com.seltalio.hermes.clean.workorders.domain.model.OrderState
import com.seltalio.hermes.clean.workorders.domain.model.Task
import com.seltalio.hermes.clean.workorders.domain.model.TaskTemplate
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrder
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrderCriteriaFactory
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrderStateCriteria
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrderTemplate
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrderTextCriteria
import com.seltalio.hermes.clean.workorders.domain.usecases.CloseWorkOrder
import com.seltalio.hermes.clean.workorders.domain.usecases.FilterWorkOrdersBy
import com.seltalio.hermes.clean.workorders.domain.usecases.LoadCustomers
import com.seltalio.hermes.clean.workorders.domain.usecases.LoadTaskTemplates
import com.seltalio.hermes.clean.workorders.domain.usecases.LoadWorkOrder
import com.seltalio.hermes.clean.workorders.domain.usecases.LoadWorkOrderStates
import com.seltalio.hermes.clean.workorders.domain.usecases.LoadWorkOrderTemplate
import com.seltalio.hermes.clean.workorders.domain.usecases.LoadWorkOrderTemplates
import com.seltalio.hermes.clean.workorders.domain.usecases.LoadWorkOrders
import com.seltalio.hermes.clean.workorders.domain.usecases.LoadWorkOrdersBetweenDates
import com.seltalio.hermes.clean.workorders.domain.usecases.LoadWorkOrdersByDate
import com.seltalio.hermes.clean.workorders.domain.usecases.OpenWorkOrder
import com.seltalio.hermes.clean.workorders.domain.usecases.SaveWorkOrder
import com.seltalio.hermes.clean.workorders.domain.usecases.UpdateWorkOrderTask
import org.kodein.di.generic.instance
import java.util.Date

class HermesWorkOrder(context: Context) {

    private val injector = KodeinInjection(context)
    /**
     * Kodein property delegation resolves this on first read, which happens during construction
     * because the use cases below take it as a constructor argument.
     */
    private val repository: WorkOrderRepository by injector.kodein.instance()
    /**
     * The tagged binding is the source behind searchWorkOrdersByDate, searchWorkOrders,
     * filterWorkOrdersBy(state, filters) and filterWorkOrdersByDate; the other operations use the
     * repository.
     */
    private val localWorkDataSource: WorkOrderDataSource by injector.kodein.instance(tag = "local")


    private val loadWorkOrders = LoadWorkOrders(repository)
    private val loadWorkOrdersByDate = LoadWorkOrdersByDate(repository)
    private val loadWorkOrdersBetweenDates = LoadWorkOrdersBetweenDates(repository)
    private val loadWorkOrder = LoadWorkOrder(repository)
    /**
     * The date-grouped load is wrapped in a grouping filter, so text search results come back as a
     * map keyed by group rather than a flat list.
     */
    private val searchWorkOrdersGroupedByDate = FilterItemsGroupedBy(LoadWorkOrdersByDate(localWorkDataSource))

    private val searchWorkOrders = FilterItems(LoadWorkOrders(localWorkDataSource))
    private val loadWorkOrderTemplates = LoadWorkOrderTemplates(repository)
    private val loadWorkOrderTemplate = LoadWorkOrderTemplate(repository)
    private val loadCustomers = LoadCustomers(repository)
    private val loadTaskTemplates = LoadTaskTemplates(repository)
    private val saveWorkOrder = SaveWorkOrder(repository)
    private val openWorkOrder = OpenWorkOrder(repository)
    private val closeWorkOrder = CloseWorkOrder(repository)
    private val loadWorkOrderStates = LoadWorkOrderStates(repository)
    private val updateWorkOrderTask = UpdateWorkOrderTask(repository)
    private val filterWorkOrders = FilterWorkOrdersBy(repository)

    fun loadWorkOrders(
        contentOwnerId: Long,
        state: String,
        onResult: (Response<List<WorkOrder>>) -> Unit = {}
    ) {
        // The default callback ignores the result, so a caller that omits onResult gets no
        // feedback on success or error; the same holds for every method below.
        loadWorkOrders.execute(LoadWorkOrders.Params(contentOwnerId,state), onResult)
    }

    fun loadWorkOrdersByDate(
        timeUnit: TimeUnit,
        onResult: (Response<Map<String, List<WorkOrder>>>) -> Unit = {}
    ) {
        loadWorkOrdersByDate.execute(timeUnit, onResult)
    }

    fun loadWorkOrdersBetweenDates(
        from: Date,
        to: Date,
        onResult: (Response<List<WorkOrder>>) -> Unit = {}
    ) {
        loadWorkOrdersBetweenDates.execute(LoadWorkOrdersBetweenDates.Params(from, to), onResult)
    }

    fun loadWorkOrder(
        workerId: String,
        onResult: (Response<WorkOrder>) -> Unit = {}
    ) {
        loadWorkOrder.execute(workerId, onResult)
    }

    fun saveWorkOrder(
        draft: Boolean,
        workOrder: WorkOrder,
        onResult: (Response<WorkOrder>) -> Unit = {}
    ) {
        // The draft flag travels with the order in one Params object; this class does not inspect
        // either value.
        saveWorkOrder.execute(SaveWorkOrder.Params(draft, workOrder), onResult)
    }

    fun openWorkOrder(
        workOrder: WorkOrder,
        onResult: (Response<WorkOrder>) -> Unit = {}
    ) {
        openWorkOrder.execute(workOrder, onResult)
    }

    fun closeWorkOrder(
        workOrder: WorkOrder,
        onResult: (Response<WorkOrder>) -> Unit = {}
    ) {
        // Every task with forms must pass validation before the order can be closed
        var required = true
        // Tasks with an empty forms list are skipped, so an order with no tasks, or none carrying
        // forms, passes straight to closing.
        workOrder.tasks.forEach { task ->
            if (task.forms.isNotEmpty()) {
                // The flag is read right after the loop, so it reflects only validation results
                // delivered before run returns. One Error from any task is enough. For example,
                // with three tasks where only the second fails, required ends false.
                ValidateForm().run(task.forms) { r ->
                    when (r) {
                        is Response.Error -> required = false
                        else -> {}
                    }
                }
            }
        }

        if (required) {
            // The state key is written on the caller's own WorkOrder object before the close use
            // case runs, so the caller sees the new key even if closing later reports an error.
            workOrder.state.key = "CERRADO"
            closeWorkOrder.execute(workOrder, onResult)
        } else if (!required) {
            // When validation fails, the close use case is not called and the state key is left
            // untouched.
            onResult(Response.Error("required workOrder Tasks are empty"))
        }
    }

    fun searchWorkOrdersByDate(
        text: String,
        timeUnit: TimeUnit,
        onResult: (Response<Map<String, List<WorkOrder>>>) -> Unit = {}
    ) {
        // Only a text criterion is applied here, and timeUnit decides how the matches are grouped.
        searchWorkOrdersGroupedByDate.execute(
            FilterItemsGroupedBy.Params(
                timeUnit,
                listOf(WorkOrderTextCriteria(text))
            ), onResult
        )
    }

    fun searchWorkOrders(
        state: String,
        text: String,
        onResult: (Response<List<WorkOrder>>) -> Unit = {})
    {
        // The state is used twice: once in the load parameters with owner id -1, and again as a
        // state criterion alongside the text match. Both criteria come from the same call.
        searchWorkOrders.execute(
            FilterItems.Params(
                LoadWorkOrders.Params(-1, state),
                listOf(
                    WorkOrderTextCriteria(text),
                    WorkOrderStateCriteria(state)
                )
            ), onResult
        )
    }

    fun filterWorkOrdersBy(state: String, filters: Map<String, String>, onResult: (Response<List<WorkOrder>>) -> Unit = {})
    {
        // The factory turns the string map into criteria. A fresh FilterItems over the local
        // source is built on each call instead of reusing the searchWorkOrders field.
        val list = WorkOrderCriteriaFactory.createFrom(filters);
        FilterItems(
            LoadWorkOrders(localWorkDataSource)
        ).execute(FilterItems.Params(LoadWorkOrders.Params(-1, state), list), onResult);
    }

    fun filterWorkOrdersByDate(unit: TimeUnit, filters: Map<String, String>, onResult: (Response<Map<String, List<WorkOrder>>>) -> Unit={})
    {
        // This is the grouped counterpart of the method above: the same map-to-criteria step, but
        // the results are grouped by unit.
        val list = WorkOrderCriteriaFactory.createFrom(filters);
        FilterItemsGroupedBy(
            LoadWorkOrdersByDate(localWorkDataSource)
        ).execute(FilterItemsGroupedBy.Params(unit,list),onResult);
    }

    fun loadWorkOrderTemplates(onResult: (Response<List<WorkOrderTemplate>>) -> Unit = {}) {
        // Use cases that take no input receive Unit as their parameter.
        loadWorkOrderTemplates.execute(Unit, onResult)
    }

    fun loadWorkOrderTemplate(id: Int, onResult: (Response<WorkOrderTemplate>) -> Unit = {}) {
        loadWorkOrderTemplate.execute(id, onResult)
    }

    fun loadCustomers(onResult: (Response<List<Customer>>) -> Unit = {}) {
        loadCustomers.execute(Unit, onResult)
    }

    fun loadTaskTemplates(onResult: (Response<List<TaskTemplate>>) -> Unit = {}) {
        loadTaskTemplates.execute(Unit, onResult)
    }

    fun loadWorkOrderStates(onResult: (Response<List<OrderState>>) -> Unit = {}) {
        loadWorkOrderStates.execute(Unit, onResult)
    }

    fun updateWorkOrderTask(
        workOrderId: String,
        task: Task,
        onResult: (Response<Task>) -> Unit = {}
    ) {
        // The order id and the updated task go to the use case together. The callback receives a
        // Task, not the whole order.
        updateWorkOrderTask.execute(UpdateWorkOrderTask.Params(workOrderId, task), onResult)
    }

    /**
     * This overload differs from the state-taking filterWorkOrdersBy. It passes the raw map to a
     * repository-backed use case instead of building criteria and filtering the local source.
     */
    fun filterWorkOrdersBy(filters: Map<String, String>, onResult: (Response<List<WorkOrder>>) -> Unit = {}){
        filterWorkOrders.execute(filters,onResult);
    }

}
