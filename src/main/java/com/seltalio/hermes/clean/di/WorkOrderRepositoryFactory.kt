/*
 * Builds a WorkOrderRepository for a Kodein no-argument binding from three WorkOrderDataSource
 * bindings that only their tags tell apart.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.workorders.data.datasources.WorkOrderDataSource
import com.seltalio.hermes.clean.workorders.data.repository.WorkOrderRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object WorkOrderRepositoryFactory : (NoArgSimpleBindingKodein<*>) -> WorkOrderRepository {
    override fun invoke(kb: NoArgSimpleBindingKodein<*>): WorkOrderRepository {
        // These tags must match the ones the data sources are bound under. The constructor takes
        // them as cache, local, remote.
        val cacheDataSource = kb.instance<WorkOrderDataSource>("cache")
        val localDataSource = kb.instance<WorkOrderDataSource>("local")
        val remoteDataSource = kb.instance<WorkOrderDataSource>("remote")
        return WorkOrderRepository(cacheDataSource, localDataSource, remoteDataSource)
    }
}
