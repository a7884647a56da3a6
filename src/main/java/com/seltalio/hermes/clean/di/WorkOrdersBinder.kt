/*
 * Registers the work order bindings in a Kodein module: three WorkOrderDataSource singletons told
 * apart by tag, and one untagged WorkOrderRepository singleton built from them, each created on
 * first request and then reused.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.workorders.data.datasources.CacheWorkOrderDataSource
import com.seltalio.hermes.clean.workorders.data.datasources.LocalWorkOrderDataSource
import com.seltalio.hermes.clean.workorders.data.datasources.RemoteWorkOrderDataSource
import com.seltalio.hermes.clean.workorders.data.datasources.WorkOrderDataSource
import com.seltalio.hermes.clean.workorders.data.repository.WorkOrderRepository

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

// Work order bindings: one data source per tag, plus the untagged repository
internal val workOrdersModule: Kodein.Builder.() -> Unit = {
    bind<WorkOrderDataSource>(tag = "cache") with singleton { CacheWorkOrderDataSource }
    bind<WorkOrderDataSource>(tag = "local") with singleton { LocalWorkOrderDataSource(instance()) }
    bind<WorkOrderDataSource>(tag = "remote") with singleton { RemoteWorkOrderDataSource(instance(), instance(), instance()) }
    bind<WorkOrderRepository>() with singleton {
        // Arguments go in the order cache, local, remote; if a tag here does not match a binding
        // above, resolving the repository fails.
        WorkOrderRepository(instance("cache"), instance("local"), instance("remote"))
    }
}
