/*
 * Saves a work order by handing the draft flag and the order straight to the data source. The
 * saved WorkOrder or a failure comes back through the callback rather than a return value.
 */
package com.seltalio.hermes.clean.workorders.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.workorders.data.datasources.WorkOrderDataSource
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrder

class SaveWorkOrder(private val repository: WorkOrderDataSource) : UseCase<SaveWorkOrder.Params, WorkOrder>() {
    override fun run(params: Params, onResult: (Response<WorkOrder>) -> Unit) {
        repository.saveWorkOrder(params.isDraft, params.workOrder, onResult)
    }

    /**
     * Groups both arguments so they fit the single params slot of UseCase.run.
     */
    data class Params(
        val isDraft: Boolean,
        val workOrder: WorkOrder
    )
}
