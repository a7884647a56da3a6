/*
 * Supplies CacheWorkOrderDataSource to a Kodein binding as a no-argument factory function.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.workorders.data.datasources.CacheWorkOrderDataSource
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object WorkOrderCacheSourceFactory: (NoArgSimpleBindingKodein<*>) -> CacheWorkOrderDataSource {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): CacheWorkOrderDataSource {
        // Ignores the container and returns the same value on every call.
        return CacheWorkOrderDataSource
    }
}
