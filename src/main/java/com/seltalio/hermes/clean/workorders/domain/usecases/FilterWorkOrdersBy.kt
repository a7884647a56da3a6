/*
 * Filters work orders by passing a map of string criteria, untouched, to the data source's
 * filterWorkOrders.
 */
package com.seltalio.hermes.clean.workorders.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.workorders.data.datasources.WorkOrderDataSource
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrder

class FilterWorkOrdersBy(private val repository: WorkOrderDataSource): UseCase<Map<String,String>, List<WorkOrder>>() {
    override fun run(params: Map<String, String>, onResult: (Response<List<WorkOrder>>) -> Unit) {
        // The map's keys and values are not checked here, and the matching list comes back only
        // through onResult.
        repository.filterWorkOrders(params, onResult)
    }
}
