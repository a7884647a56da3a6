/*
 * Updates one task of a work order by handing the order id and task to the data source. The
 * updated Task or a failure comes back through the callback, not as a return value.
 */
package com.seltalio.hermes.clean.workorders.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.workorders.data.datasources.WorkOrderDataSource
import com.seltalio.hermes.clean.workorders.domain.model.Task

class UpdateWorkOrderTask(private val repository: WorkOrderDataSource) : UseCase<UpdateWorkOrderTask.Params, Task>() {
    override fun run(params: Params, onResult: (Response<Task>) -> Unit) {
        repository.updateTask(params.workOrderId, params.task, onResult)
    }

    /**
     * Groups both arguments so they fit the single params slot of UseCase.run.
     */
    data class Params(
            val workOrderId: String,
            val task: Task
    )
}
