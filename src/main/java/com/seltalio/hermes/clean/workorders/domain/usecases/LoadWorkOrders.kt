/*
 * Loads work orders for one content owner in one state, bundling the two values into a Params
 * object.
 */
package com.seltalio.hermes.clean.workorders.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.workorders.data.datasources.WorkOrderDataSource
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrder

class LoadWorkOrders(private val repository: WorkOrderDataSource): UseCase<LoadWorkOrders.Params, List<WorkOrder>>() {

    /**
     * Params is needed because the base use case takes a single input value.
     */
    data class Params(val contentOwnerId: Long, val state: String)

    override fun run(params: Params, onResult: (Response<List<WorkOrder>>) -> Unit) {
        /**
         * Params is unpacked in the order loadWorkOrders expects: owner id first, then the state
         * string.
         */
        repository.loadWorkOrders(params.contentOwnerId, params.state, onResult)
    }
}
