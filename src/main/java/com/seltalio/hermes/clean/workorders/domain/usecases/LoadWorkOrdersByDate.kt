/*
 * Loads work orders grouped by date for a given TimeUnit.
 */
package com.seltalio.hermes.clean.workorders.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.TimeUnit
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.workorders.data.datasources.WorkOrderDataSource
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrder

class LoadWorkOrdersByDate(private val repository: WorkOrderDataSource): UseCase<TimeUnit, Map<String, List<WorkOrder>>>() {
    override fun run(params: TimeUnit, onResult: (Response<Map<String, List<WorkOrder>>>) -> Unit) {
        // The TimeUnit goes unchanged to the data source, and the result is a map from string keys
        // to lists of work orders, delivered through onResult.
        repository.loadWorkOrdersByDate(params, onResult)
    }
}
