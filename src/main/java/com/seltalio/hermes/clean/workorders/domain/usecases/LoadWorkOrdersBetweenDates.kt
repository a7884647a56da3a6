/*
 * Loads the work orders that fall between two dates, with both dates bundled into a single Params
 * value.
 */
package com.seltalio.hermes.clean.workorders.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.workorders.data.datasources.WorkOrderDataSource
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrder
import java.util.Date

class LoadWorkOrdersBetweenDates(private val repository: WorkOrderDataSource) : UseCase<LoadWorkOrdersBetweenDates.Params, List<WorkOrder>>() {

    /**
     * Nothing here checks that from comes before to.
     */
    data class Params(val from: Date, val to : Date)

    override fun run(params: Params, onResult: (Response<List<WorkOrder>>) -> Unit) {
        /**
         * The dates go to the data source unchanged and in the order from, then to, and the list
         * returns through onResult.
         */
        repository.loadWorkOrdersBetweenDates(params.from , params.to, onResult)
    }
}
