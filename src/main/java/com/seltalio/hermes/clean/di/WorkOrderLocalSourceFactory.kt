/*
 * Builds a LocalWorkOrderDataSource for a Kodein no-argument binding, taking its database from the
 * container.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.base.data.local.AppDatabase
import com.seltalio.hermes.clean.workorders.data.datasources.LocalWorkOrderDataSource
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object WorkOrderLocalSourceFactory: (NoArgSimpleBindingKodein<*>) -> LocalWorkOrderDataSource {
    override fun invoke(kb: NoArgSimpleBindingKodein<*>): LocalWorkOrderDataSource {
        // The lookup has no tag, so the container needs an untagged AppDatabase binding.
        val db = kb.instance<AppDatabase>()
        return LocalWorkOrderDataSource(db)
    }
}
