/*
 * Builds the local incidences data source from an Android Context and the app database. Both are
 * resolved untagged from the direct view of the binding context.
 */
package com.seltalio.hermes.clean.di

import android.content.Context
import com.seltalio.hermes.clean.base.data.local.AppDatabase
import com.seltalio.hermes.clean.incidences.data.datasources.LocalIncidencesDataSource
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object LocalIncidencesDataSourceFactory : (NoArgSimpleBindingKodein<*>) -> LocalIncidencesDataSource {
    override fun invoke(noArgSimpleBindingKodein: NoArgSimpleBindingKodein<*>): LocalIncidencesDataSource {
        // A null tag matches only the untagged Context binding.
        val context: Context = noArgSimpleBindingKodein.dkodein.Instance(TT(IncidencesLocalContextRef()), null)
        val appDatabase: AppDatabase = noArgSimpleBindingKodein.dkodein.Instance(TT(IncidencesAppDatabaseRef()), null)

        return LocalIncidencesDataSource(context, appDatabase)
    }
}
