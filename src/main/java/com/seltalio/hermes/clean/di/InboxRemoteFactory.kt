/*
 * Builds a RemoteInboxDataSource from the container's untagged ApplicationDataSource and
 * HttpClient bindings.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.data.remote.HttpClient
import com.seltalio.hermes.clean.inbox.data.datasources.RemoteInboxDataSource

import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object InboxRemoteFactory : (NoArgSimpleBindingKodein<*>) -> RemoteInboxDataSource {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): RemoteInboxDataSource {
        // Direct retrieval needs the receiver to be DKodeinAware; otherwise the cast throws
        // ClassCastException.
        val direct = (receiver as DKodeinAware).dkodein
        // Both lookups use a null tag, so only untagged bindings match; if either is missing,
        // creation fails.
        return RemoteInboxDataSource(direct.Instance(TT<ApplicationDataSource>(InboxRemoteAppDataSourceTypeRef()), null), direct.Instance(TT<HttpClient>(InboxRemoteHttpClientTypeRef()), null))
    }
}
