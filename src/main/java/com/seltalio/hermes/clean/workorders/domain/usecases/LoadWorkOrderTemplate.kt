/*
 * Loads one work order template, selected by an Int.
 */
package com.seltalio.hermes.clean.workorders.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.workorders.data.datasources.WorkOrderDataSource
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrderTemplate

class LoadWorkOrderTemplate(private val repository: WorkOrderDataSource): UseCase<Int, WorkOrderTemplate>() {
    override fun run(params: Int, onResult: (Response<WorkOrderTemplate>) -> Unit) {
        // The Int goes unchanged to loadWorkOrderTemplate, and the single template comes back
        // wrapped in a Response through onResult.
        repository.loadWorkOrderTemplate(params, onResult)
    }
}
