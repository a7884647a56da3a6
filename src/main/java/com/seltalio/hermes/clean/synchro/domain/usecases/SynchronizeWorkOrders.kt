package com.seltalio.hermes.clean.synchro.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.workorders.data.datasources.WorkOrderDataSource

/**
 * Use case for synchronizing the workorders with the server.
 *
 * @param repository The repository for handling the server calls and local store.
 */
class SynchronizeWorkOrders(private val repository: WorkOrderDataSource) : UseCase<Unit, List<String>>() {

    /**
     * Synchronizes the workorders with the server.
     *
     * @param params Not used.
     */
    override fun run(params: Unit, onResult: (Response<List<String>>) -> Unit) =
            this.repository.synchronizeWorkOrders(onResult)
}
