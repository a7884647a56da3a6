/*
 * Fetches the list of order states from the data source, and takes no input.
 */
package com.seltalio.hermes.clean.workorders.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.workorders.data.datasources.WorkOrderDataSource
import com.seltalio.hermes.clean.workorders.domain.model.OrderState

class LoadWorkOrderStates(private val repository: WorkOrderDataSource): UseCase<Unit, List<OrderState>>() {
    override fun run(params: Unit, onResult: (Response<List<OrderState>>) -> Unit) {
        // The Unit params is unused, and the states reach the caller through the callback as a
        // Response.
        repository.loadWorkOrderStates(onResult)
    }
}
