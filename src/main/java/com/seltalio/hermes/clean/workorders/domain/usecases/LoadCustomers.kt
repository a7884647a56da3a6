/*
 * Fetches the customer list from the data source, and takes no real input.
 */
package com.seltalio.hermes.clean.workorders.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.workorders.data.datasources.WorkOrderDataSource
import com.seltalio.hermes.clean.workorders.domain.model.Customer

class LoadCustomers(private val repository: WorkOrderDataSource): UseCase<Unit, List<Customer>>() {

    override fun run(params: Unit, onResult: (Response<List<Customer>>) -> Unit) {
        // The Unit params is ignored because loadCustomers accepts only the callback, which
        // receives the list wrapped in a Response.
        repository.loadCustomers(onResult)
    }

}
