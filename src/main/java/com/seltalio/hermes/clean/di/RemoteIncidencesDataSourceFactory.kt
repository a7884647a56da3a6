/*
 * Builds the remote incidences data source from a Context, an ApplicationDataSource and an
 * HttpClient. Each one is resolved untagged through the direct view of the binding context, and
 * all three are passed in the order the constructor expects.
 */
package com.seltalio.hermes.clean.di

import android.content.Context
import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.data.remote.HttpClient
import com.seltalio.hermes.clean.incidences.data.datasources.RemoteIncidencesDataSource
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object RemoteIncidencesDataSourceFactory :  (NoArgSimpleBindingKodein<*>) -> RemoteIncidencesDataSource {
    override fun invoke(noArgSimpleBindingKodein: NoArgSimpleBindingKodein<*>): RemoteIncidencesDataSource {
        // The Context comes from its own type token, but with a null tag it resolves the same
        // untagged Context binding as the local factory.
        val context: Context = noArgSimpleBindingKodein.dkodein.Instance(TT(IncidencesRemoteContextRef()), null)
        val dataSource: ApplicationDataSource = noArgSimpleBindingKodein.dkodein.Instance(TT(IncidencesApplicationDataSourceRef()), null)
        val httpClient: HttpClient = noArgSimpleBindingKodein.dkodein.Instance(TT(IncidencesHttpClientRef()), null)

        return RemoteIncidencesDataSource(context, dataSource, httpClient)
    }

}
