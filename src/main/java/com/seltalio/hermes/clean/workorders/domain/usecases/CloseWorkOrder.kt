/*
 * Closes a work order by handing it unchanged to the data source's closeWorkOrder, with the
 * caller's callback passed straight through.
 */
package com.seltalio.hermes.clean.workorders.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.workorders.data.datasources.WorkOrderDataSource
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrder

class CloseWorkOrder(private val repository: WorkOrderDataSource): UseCase<WorkOrder, WorkOrder>() {
    override fun run(params: WorkOrder, onResult: (Response<WorkOrder>) -> Unit) {
        // The updated order or a failure reaches the caller only through the Response given to
        // onResult.
        repository.closeWorkOrder(params, onResult)
    }
}
