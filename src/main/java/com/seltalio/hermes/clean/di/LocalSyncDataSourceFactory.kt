/*
 * Builds the LocalSyncDataSource behind SynchroModule's "local" singleton. It pulls the untagged
 * AppDatabase out of the container through AppDatabaseType and passes it to the constructor, so an
 * AppDatabase must be bound without a tag.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.base.data.local.AppDatabase
import com.seltalio.hermes.clean.synchro.data.datasources.LocalSyncDataSource
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object LocalSyncDataSourceFactory : (NoArgSimpleBindingKodein<*>) -> LocalSyncDataSource {
    override fun invoke(it: NoArgSimpleBindingKodein<*>): LocalSyncDataSource {
        val appDatabase: AppDatabase = it.dkodein.Instance(TT(AppDatabaseType()), null)
        return LocalSyncDataSource(appDatabase)
    }
}
