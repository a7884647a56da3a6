/*
 * Fetches the task templates from the data source, and needs no input.
 */
package com.seltalio.hermes.clean.workorders.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.workorders.data.datasources.WorkOrderDataSource
import com.seltalio.hermes.clean.workorders.domain.model.TaskTemplate

class LoadTaskTemplates(private val repository: WorkOrderDataSource): UseCase<Unit, List<TaskTemplate>>() {

    override fun run(params: Unit, onResult: (Response<List<TaskTemplate>>) -> Unit) {
        // The Unit params is dropped, and the caller's callback gets the template list, or a
        // failure, as a Response.
        repository.loadTaskTemplates(onResult)
    }

}
