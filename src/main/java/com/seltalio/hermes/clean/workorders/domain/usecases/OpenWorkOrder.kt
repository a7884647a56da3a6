/*
 * Opens a work order by handing it unchanged to the data source's openWorkOrder.
 */
package com.seltalio.hermes.clean.workorders.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.workorders.data.datasources.WorkOrderDataSource
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrder

class OpenWorkOrder(private val repository: WorkOrderDataSource): UseCase<WorkOrder,WorkOrder>() {

    override fun run(params: WorkOrder, onResult: (Response<WorkOrder>) -> Unit) {
        // The caller's callback is passed straight through, so the opened order comes back only as
        // a Response.
        repository.openWorkOrder(params, onResult)
    }
}
