/*
 * Builds the inbox repository behind the untagged InboxRepository binding. It pulls four
 * dependencies from the direct Kodein view of the binding context and passes them to the
 * constructor in a fixed order.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.inbox.data.datasources.InboxDataSource
import com.seltalio.hermes.clean.inbox.data.repository.InboxRepositoryWithoutSessionControl
import com.seltalio.hermes.clean.synchro.data.datasources.SyncDataSource
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object InboxRepositoryFactory: (NoArgSimpleBindingKodein<*>) -> InboxRepositoryWithoutSessionControl {
    override fun invoke(noArgSimpleBindingKodein: NoArgSimpleBindingKodein<*>): InboxRepositoryWithoutSessionControl {
        // Each lookup pairs a type token with a tag, and the tag must match the one used at bind
        // time, or Kodein throws when resolving.
        val syncDataSource: SyncDataSource = noArgSimpleBindingKodein.dkodein.Instance(TT(InboxSyncDataSourceRef()), "local")
        val cachedInboxDataSource: InboxDataSource = noArgSimpleBindingKodein.dkodein.Instance(TT(InboxCacheSourceRef()), "cache")
        val remoteInboxDataSource: InboxDataSource = noArgSimpleBindingKodein.dkodein.Instance(TT(InboxRemoteSourceRef()), "remote")
        // The cache, remote and local lookups share the InboxDataSource type, so only their tag
        // strings tell them apart.
        val localInboxDataSource: InboxDataSource = noArgSimpleBindingKodein.dkodein.Instance(TT(InboxLocalSourceRef()), "local")

        // Order matters: the three sources have the same type, so swapping them would still
        // compile but mix up the cache, remote and local roles.
        return InboxRepositoryWithoutSessionControl(
            syncDataSource,
            cachedInboxDataSource,
            remoteInboxDataSource,
            localInboxDataSource
        )
    }

}
