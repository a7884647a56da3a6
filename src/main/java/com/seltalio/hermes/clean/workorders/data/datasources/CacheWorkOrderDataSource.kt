/*
 * Holds work orders in one process-wide in-memory map keyed by id. Saving stores each order and
 * reports success with the list it was given, while loading answers from the map.
 */
package com.seltalio.hermes.clean.workorders.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrder

object CacheWorkOrderDataSource : WorkOrderDataSource {

    private val cachedWorkOrders = LinkedHashMap<String, WorkOrder>()

    override fun saveWorkOrders(workOrders: List<WorkOrder>, onResult: (Response<List<WorkOrder>>) -> Unit) {
        workOrders.forEach {
            // A repeated id overwrites the stored order in place.
            cachedWorkOrders[it.id] = it
        }
        onResult(Response.Success(workOrders))
    }

    override fun loadWorkOrder(workOrderId: String, onResult: (Response<WorkOrder>) -> Unit) {
        // On a miss, it delegates to the interface's default loadWorkOrder.
        cachedWorkOrders[workOrderId]
            ?.let { workOrder ->
            onResult(Response.Success(workOrder))
        } ?: super.loadWorkOrder(workOrderId, onResult)
    }

}
