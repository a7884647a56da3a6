/*
 * Builds a RemoteWorkOrderDataSource for a Kodein no-argument binding. It resolves the three
 * collaborators from the container and passes them to the constructor in this order.
 */
package com.seltalio.hermes.clean.di

import android.content.Context
import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.data.remote.HttpClient
import com.seltalio.hermes.clean.workorders.data.datasources.RemoteWorkOrderDataSource
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object WorkOrderRemoteSourceFactory : (NoArgSimpleBindingKodein<*>) -> RemoteWorkOrderDataSource {
    override fun invoke(kb: NoArgSimpleBindingKodein<*>): RemoteWorkOrderDataSource {
        // Every lookup has no tag, so Context, HttpClient and ApplicationDataSource each need an
        // untagged binding, or resolution fails.
        val context = kb.instance<Context>()
        val httpClient = kb.instance<HttpClient>()
        val appDataDataSource = kb.instance<ApplicationDataSource>()
        return RemoteWorkOrderDataSource(context, httpClient, appDataDataSource)
    }
}
