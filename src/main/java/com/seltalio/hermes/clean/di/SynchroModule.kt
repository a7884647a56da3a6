/*
 * Registers one singleton, a LocalSyncDataSource exposed as SyncDataSource under the tag "local".
 * LocalSyncDataSourceFactory builds it lazily on the first request.
 */
package com.seltalio.hermes.clean.di

import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.bindings.Singleton

internal object SynchroModule : (Kodein.Builder) -> Unit {
    override fun invoke(builder: Kodein.Builder) {

        builder.Bind(TT(SyncDataSourceType()), "local") with Singleton(builder.scope, builder.contextType, TT(LocalSyncDataSourceType()), null, true, LocalSyncDataSourceFactory)

    }
}
