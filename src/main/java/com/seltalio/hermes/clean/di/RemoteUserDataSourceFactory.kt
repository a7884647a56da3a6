/*
 * Builds the RemoteUserDataSource behind UserModule's "remote" singleton. It resolves two untagged
 * dependencies from the container, ApplicationDataSource and HttpClient, and hands both to the
 * constructor. Both must be bound without a tag, or the lookup throws when the singleton is first
 * requested.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.data.remote.HttpClient
import com.seltalio.hermes.clean.user.data.datasources.RemoteUserDataSource
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object RemoteUserDataSourceFactory : (NoArgSimpleBindingKodein<*>) -> RemoteUserDataSource {
    override fun invoke(it: NoArgSimpleBindingKodein<*>): RemoteUserDataSource {
        val appDS: ApplicationDataSource = it.dkodein.Instance(TT(ApplicationDataSourceType()), null)
        val client: HttpClient = it.dkodein.Instance(TT(HttpClientType()), null)
        return RemoteUserDataSource(appDS, client)
    }
}
