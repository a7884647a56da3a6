/*
 * Fetches every work order template the data source returns, and takes no input.
 */
package com.seltalio.hermes.clean.workorders.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.workorders.data.datasources.WorkOrderDataSource
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrderTemplate

class LoadWorkOrderTemplates(private val repository: WorkOrderDataSource): UseCase<Unit, List<WorkOrderTemplate>>() {
    override fun run(params: Unit, onResult: (Response<List<WorkOrderTemplate>>) -> Unit) {
        // The Unit params is ignored, and the caller's callback receives the template list, or a
        // failure, as a Response.
        repository.loadWorkOrderTemplates(onResult)
    }
}
