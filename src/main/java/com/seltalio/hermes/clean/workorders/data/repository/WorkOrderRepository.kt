/*
 * Combines a cache, a local and a remote WorkOrderDataSource behind one interface, so callers have
 * a single source for work orders, states, templates, tasks and customers. Most reads answer from
 * local storage first and then refresh from remote in the background. When the local read fails,
 * the remote result is saved locally and that saved result is reported instead. Writes go to
 * remote and mirror the returned order locally, or go to local storage first and then to remote,
 * or stay local for drafts. Sync state travels on each item's syncAction field, and
 * synchronizeWorkOrders replays locally held unsynced orders through the same write paths.
 */
package com.seltalio.hermes.clean.workorders.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.TimeUnit
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction
import com.seltalio.hermes.clean.workorders.data.datasources.WorkOrderDataSource
import com.seltalio.hermes.clean.workorders.domain.model.Customer
import com.seltalio.hermes.clean.workorders.domain.model.OrderState
import com.seltalio.hermes.clean.workorders.domain.model.Task
import com.seltalio.hermes.clean.workorders.domain.model.TaskTemplate
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrder
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrderTemplate
import java.util.Date

/**
 * cacheDataSource is read only by loadWorkOrder and written only by filterWorkOrders; every other
 * local read and write uses localDataSource.
 */
class WorkOrderRepository(private val cacheDataSource: WorkOrderDataSource,
                          private val localDataSource: WorkOrderDataSource,
                          private val remoteDataSource: WorkOrderDataSource
) :
        WorkOrderDataSource {

    /**
     * Delivers the local states at once and then refreshes from remote with a no-op callback, so
     * on success the caller hears only once. If the local read fails, the caller instead gets the
     * result of saving the remote list locally, or the remote error.
     */
    override fun loadWorkOrderStates(onResult: (response: Response<List<OrderState>>) -> Unit) {
        localDataSource.loadWorkOrderStates {
            when(it) {
                is Response.Success -> {
                    onResult(it)
                    loadWorkOrderStatesFromRemote()
                }
                is Response.Error -> loadWorkOrderStatesFromRemote(onResult)
            }
        }
    }

    //loads states from Remote and saves into local data
    private fun loadWorkOrderStatesFromRemote(onResult: (response: Response<List<OrderState>>) -> Unit = {}) {
        // A remote success is not passed on directly: the caller receives what the local
        // saveWorkOrderStates reports, so the delivered list is the stored one.
        remoteDataSource.loadWorkOrderStates {
            when(it) {
                is Response.Success -> localDataSource.saveWorkOrderStates(it.data, onResult)
                is Response.Error -> onResult(it)
            }
        }
    }

    /**
     * Same local-first pattern as loadWorkOrderStates, applied to task templates.
     */
    override fun loadTaskTemplates(onResult: (response: Response<List<TaskTemplate>>) -> Unit) {
        localDataSource.loadTaskTemplates {
            when(it) {
                is Response.Success -> {
                    onResult(it)
                    loadTaskTemplatesFromRemote()
                }
                is Response.Error -> loadTaskTemplatesFromRemote(onResult)
            }
        }
    }

    //loads Task templates from Remote and saves into local
    private fun loadTaskTemplatesFromRemote(onResult: (response: Response<List<TaskTemplate>>) -> Unit = {}) {
        remoteDataSource.loadTaskTemplates {
            when(it) {
                is Response.Success -> localDataSource.saveTaskTemplates(it.data, onResult)
                is Response.Error -> onResult(it)
            }
        }
    }

    /**
     * Same local-first pattern as loadWorkOrderStates, applied to work order templates.
     */
    override fun loadWorkOrderTemplates(onResult: (response: Response<List<WorkOrderTemplate>>) -> Unit) {
        localDataSource.loadWorkOrderTemplates {
            when(it) {
                is Response.Success -> {
                    onResult(it)
                    loadWorkOrderTemplatesFromRemote()
                }
                is Response.Error -> loadWorkOrderTemplatesFromRemote(onResult)
            }
        }
    }

    //loads WorkOrder templates from Remote and saves into local
    private fun loadWorkOrderTemplatesFromRemote(onResult: (response: Response<List<WorkOrderTemplate>>) -> Unit = {}) {
        remoteDataSource.loadWorkOrderTemplates {
            when(it) {
                is Response.Success -> localDataSource.saveWorkOrderTemplates(it.data, onResult)
                is Response.Error -> onResult(it)
            }
        }
    }

    /**
     * The task is marked UPDATE before the local write, so if the remote step fails the stored
     * copy still carries a pending action. onResult can fire twice: once with the local result,
     * then again with the remote error or the re-saved synced task. If the local write fails,
     * remote is never tried.
     */
    override fun updateTask(workOrderId: String, task: Task, onResult: (response: Response<Task>) -> Unit) {
        task.syncAction = SyncAction.Action.UPDATE
        localDataSource.updateTask(workOrderId, task) {
            onResult(it)
            if (it is Response.Success)
                updateTaskToRemote(workOrderId, it.data, onResult)
        }
    }

    //sends the updated task to remote and stores the synced result locally
    private fun updateTaskToRemote(workOrderId: String, task: Task, onResult: (response: Response<Task>) -> Unit) {
        remoteDataSource.updateTask(workOrderId, task) {
            when(it) {
                is Response.Success -> {
                    val data = it.data
                    // Cleared to NONE only after remote accepted the task, and then written back
                    // locally so the stored copy no longer carries a pending action.
                    data.syncAction = SyncAction.Action.NONE
                    localDataSource.updateTask(workOrderId, data, onResult)
                }
                is Response.Error -> onResult(it)
            }
        }
    }

    /**
     * On local success the list is re-wrapped in a new Success, and the remote refresh runs for
     * the same content owner without any state filter. On a local error the state filter applies:
     * if remote returns three orders keyed A, A and B and state is "A", two are delivered while
     * all three are saved. An empty state passes every order.
     */
    override fun loadWorkOrders(contentOwnerId: Long, state: String, onResult: (response: Response<List<WorkOrder>>) -> Unit) {
        localDataSource.loadWorkOrders(contentOwnerId, state) {
            when(it) {
                is Response.Success -> {
                    onResult(Response.Success(it.data))
                    loadWorkOrdersFromRemote(contentOwnerId)
                }
                // The refresh saves orders in every state, so only the requested one is passed on.
                is Response.Error -> loadWorkOrdersFromRemote(contentOwnerId) { remote ->
                    onResult(if (remote is Response.Success)
                        Response.Success(remote.data.filter { state.isEmpty() || it.state.key == state }) else remote)
                }
            }
        }
    }

    //loads WorkOrders by content owner from Remote and saves into local
    private fun loadWorkOrdersFromRemote(contentOwnerId: Long, onResult: (response: Response<List<WorkOrder>>) -> Unit = {}) {
        // The remote loader gets only the content owner id, so orders in every state are saved
        // locally, and the caller gets the local save result.
        remoteDataSource.loadWorkOrders(contentOwnerId) {
            when(it) {
                is Response.Success -> localDataSource.saveWorkOrders(it.data, onResult)
                is Response.Error -> onResult(it)
            }
        }
    }

    override fun loadWorkOrdersByDate(unit: TimeUnit, onResult: (response: Response<Map<String, List<WorkOrder>>>) -> Unit) {
        localDataSource.loadWorkOrdersByDate(unit) {
            when(it) {
                is Response.Success -> {
                    onResult(it)
                    loadWorkOrdersByDateFromRemote(unit)
                }
                is Response.Error -> loadWorkOrdersByDateFromRemote(unit, onResult)
            }
        }
    }

    //refreshes all WorkOrders from Remote and then reloads them grouped by date from local
    private fun loadWorkOrdersByDateFromRemote(unit: TimeUnit, onResult: (response: Response<Map<String, List<WorkOrder>>>) -> Unit = {}) {
        // Passes -1 as the content owner id. After the remote list is saved, the grouping by unit
        // is read back from local storage rather than computed here. A remote failure keeps its
        // error but is rebuilt as a response of the map type the caller expects.
        loadWorkOrdersFromRemote(-1) {
            when(it) {
                is Response.Success -> localDataSource.loadWorkOrdersByDate(unit, onResult)
                is Response.Error -> onResult(Response.Error(it.error))
            }
        }
    }

    override fun loadWorkOrdersBetweenDates(from: Date, to: Date, onResult: (response: Response<List<WorkOrder>>) -> Unit) {
        // Local only: no remote refresh is started for date ranges.
        localDataSource.loadWorkOrdersBetweenDates(from, to, onResult)
    }

    override fun loadWorkOrder(workOrderId: String, onResult: (response: Response<WorkOrder>) -> Unit) {
        // Tries the cache first and falls back to local storage on a cache error. Remote is never
        // consulted, so only orders already held in one of those two can be found.
        cacheDataSource.loadWorkOrder(workOrderId) {
            when(it) {
                is Response.Success -> onResult(it)
                is Response.Error -> localDataSource.loadWorkOrder(workOrderId, onResult)
            }
        }
    }

    /**
     * Drafts stay local; any other order goes to remote first.
     */
    override fun saveWorkOrder(isDraft: Boolean, workOrder: WorkOrder, onResult: (response: Response<WorkOrder>) -> Unit) {
        if (isDraft) {
            localDataSource.saveWorkOrder(isDraft, workOrder, onResult)
        } else if (!isDraft) {
            saveWorkOrderToRemote(workOrder, onResult)
        }
    }

    private fun saveWorkOrderToRemote(workOrder: WorkOrder, onResult: (response: Response<WorkOrder>) -> Unit) {
        remoteDataSource.saveWorkOrder(false, workOrder) {
            when(it) {
                is Response.Success -> {
                    // The local copy is dropped by the id that was sent before the remote's
                    // returned order is saved, so a different id handed back by remote does not
                    // leave the old copy beside the new one.
                    localDataSource.deleteWorkOrder(workOrder.id)
                    localDataSource.saveWorkOrder(false, it.data, onResult)
                }
                is Response.Error ->{
                 // On remote failure the unsent order is still saved locally without waiting for
                 // that save, and only the remote error is reported.
                 localDataSource.saveWorkOrder(false, workOrder)
                 onResult(it)
                }
            }
        }
    }

    override fun openWorkOrder(workOrder: WorkOrder, onResult: (response: Response<WorkOrder>) -> Unit) {
        // The local save must succeed before remote is asked to open the order. The caller then
        // gets the remote result, which is not written back locally.
        localDataSource.saveWorkOrder(false, workOrder) {
            when(it) {
                is Response.Success -> {
                    remoteDataSource.openWorkOrder(workOrder, onResult)
                }
                is Response.Error -> onResult(it)
            }
        }

    }

    override fun updateWorkOrder(workOrder: WorkOrder, onResult: (response: Response<WorkOrder>) -> Unit) {
        // Remote first; a remote error is reported without touching local storage, unlike in
        // closeWorkOrder.
        remoteDataSource.updateWorkOrder(workOrder) {
            when(it) {
                is Response.Success -> {
                    // Marked NONE, as in closeWorkOrder, so the sent order is not synchronized again.
                    it.data.syncAction = SyncAction.Action.NONE
                    localDataSource.saveWorkOrder(false, it.data, onResult)
                }
                is Response.Error -> onResult(it)
            }
        }
    }

    override fun closeWorkOrder(workOrder: WorkOrder, onResult: (response: Response<WorkOrder>) -> Unit) {
        // Remote first; on success the returned order is marked NONE and saved locally, and the
        // result of that save is reported.
        remoteDataSource.closeWorkOrder(workOrder) {
            when(it) {
                is Response.Success -> {
                    val data = it.data
                    data.syncAction = SyncAction.Action.NONE
                    localDataSource.saveWorkOrder(false, data, onResult)
                }
                is Response.Error -> {
                    // On failure the order as sent is saved locally without waiting, and the
                    // remote error is reported.
                    localDataSource.saveWorkOrder(false, workOrder)
                    onResult(it)
                }
            }
        }
    }

    override fun deleteWorkOrder(workOrderId: String, onResult: (response: Response<Unit>) -> Unit) {
        // Calls the default body declared in WorkOrderDataSource rather than any of the three held
        // sources, as do the save and loadUnsyncWorkOrders overrides below.
        super.deleteWorkOrder(workOrderId, onResult)
    }

    override fun filterWorkOrders(filters: Map<String, String>, onResult: (response: Response<List<WorkOrder>>) -> Unit) {
        // Filter results are stored in the cache, not local storage, which is where loadWorkOrder
        // looks first; the caller gets the cache save result.
        remoteDataSource.filterWorkOrders(filters) {
            when(it) {
                is Response.Success -> cacheDataSource.saveWorkOrders(it.data, onResult)
                is Response.Error -> onResult(it)
            }
        }
    }

    override fun loadCustomers(onResult: (response: Response<List<Customer>>) -> Unit) {
        // Same local-first pattern as loadWorkOrderStates, applied to customers.
        localDataSource.loadCustomers {
            when(it) {
                is Response.Success -> {
                    onResult(it)
                    loadCustomersFromRemote()
                }
                is Response.Error -> loadCustomersFromRemote(onResult)
            }
        }
    }

    //loads Customers from Remote and saves into local
    private fun loadCustomersFromRemote(onResult: (response: Response<List<Customer>>) -> Unit = {}) {
        remoteDataSource.loadCustomers {
            when(it) {
                is Response.Success ->localDataSource.saveCustomers(it.data, onResult)
                is Response.Error -> onResult(it)
            }
        }
    }

    override fun loadWorkOrderTemplate(id: Int, onResult: (response: Response<WorkOrderTemplate>) -> Unit) {
        // Local only, with no remote refresh.
        localDataSource.loadWorkOrderTemplate(id, onResult)
    }

    override fun saveCustomers(customers: List<Customer>, onResult: (response: Response<List<Customer>>) -> Unit) {
        super.saveCustomers(customers, onResult)
    }

    override fun saveWorkOrderStates(states: List<OrderState>, onResult: (response: Response<List<OrderState>>) -> Unit) {
        super.saveWorkOrderStates(states, onResult)
    }

    override fun saveTaskTemplates(taskTemplates: List<TaskTemplate>, onResult: (response: Response<List<TaskTemplate>>) -> Unit) {
        super.saveTaskTemplates(taskTemplates, onResult)
    }

    override fun saveWorkOrderTemplates(templates: List<WorkOrderTemplate>, onResult: (response: Response<List<WorkOrderTemplate>>) -> Unit) {
        super.saveWorkOrderTemplates(templates, onResult)
    }

    override fun saveWorkOrders(workOrders: List<WorkOrder>, onResult: (response: Response<List<WorkOrder>>) -> Unit) {
        super.saveWorkOrders(workOrders, onResult)
    }

    override fun loadUnsyncWorkOrders(onResult: (response: Response<List<WorkOrder>>) -> Unit) {
        super.loadUnsyncWorkOrders(onResult)
    }

    override fun synchronizeWorkOrders(onResult: (response: Response<List<String>>) -> Unit) {
        // Only orders that local storage reports as unsynced are replayed. A local error reaches
        // the caller as an Error with a fixed message in place of the original error.
        localDataSource.loadUnsyncWorkOrders {
            when(it) {
                is Response.Success -> checkPendingActions(it.data, onResult)
                is Response.Error -> onResult(Response.Error("No syncing needed"))
            }
        }
    }

    //checks sync actions and sends to remote data
    private fun checkPendingActions(pendingWorkOrders: List<WorkOrder>, onResult: (response: Response<List<String>>) -> Unit) {
        // Each order is routed by its state key: PENDIENTE through saveWorkOrderToRemote,
        // EJECUCION through updateWorkOrder, and CERRADO through closeWorkOrder. Any other key is
        // skipped, and only successful calls add a message.
        val responseList: MutableList<String> = mutableListOf()
        for (order in pendingWorkOrders){
            when(order.state.key){
                "PENDIENTE" -> saveWorkOrderToRemote(order) {
                    if (it is Response.Success)
                        responseList.add("WorkOrder ${it.data.id} send to webservice")
                }
                "EJECUCION" -> updateWorkOrder(order) {
                    if (it is Response.Success)
                        responseList.add("WorkOrder ${it.data.id} send to webservice")
                }
                "CERRADO" -> closeWorkOrder(order) {
                    if (it is Response.Success)
                        // Uses the id of the order as sent, while the other two branches use the
                        // id in the returned data.
                        responseList.add("WorkOrder ${order.id} send to webservice")
                }
            }
        }
        // Decided from whatever the list holds when the loop ends. For example, a PENDIENTE and a
        // CERRADO order whose calls have both reported success by then give a Success with two
        // messages, and an empty list gives the Error.
        if (responseList.isEmpty())
            onResult(Response.Error("Unable to sync work orders into DataSource"))
        else onResult(Response.Success(responseList))
    }
}
