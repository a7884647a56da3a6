/*
 * Registers the inbox graph in a Kodein builder. It binds three InboxDataSource singletons, told
 * apart only by the tags cache, remote and local, plus one untagged InboxRepository singleton.
 * Each provider passes its binding context to a factory object, so that factory resolves its own
 * dependencies the first time the binding is requested.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.inbox.data.datasources.InboxDataSource
import com.seltalio.hermes.clean.inbox.data.repository.InboxRepository
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton

internal object InboxBindings : (Kodein.Builder) -> Unit {
    override fun invoke(b: Kodein.Builder) {
        b.bind<InboxDataSource>(tag = "cache") with b.singleton {
            CachedInboxDataSourceFactory(this)
        }
        b.bind<InboxDataSource>(tag = "remote") with b.singleton {
            RemoteInboxDataSourceFactory(this)
        }
        b.bind<InboxDataSource>(tag = "local") with b.singleton {
            LocalInboxDataSourceFactory(this)
        }
        b.bind<InboxRepository>() with b.singleton {
            InboxRepositoryFactory(this)
        }
    }
}
