/*
 * Loads a single work order, looked up by a string key.
 */
package com.seltalio.hermes.clean.workorders.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.workorders.data.datasources.WorkOrderDataSource
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrder

class LoadWorkOrder(private val repository: WorkOrderDataSource): UseCase<String, WorkOrder>() {
    override fun run(params: String, onResult: (Response<WorkOrder>) -> Unit) {
        // The string goes unchanged to loadWorkOrder, and the order comes back only through the
        // Response given to onResult.
        repository.loadWorkOrder(params, onResult)
    }
}
