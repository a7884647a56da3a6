/*
 * Builds the local inbox data source from three container dependencies. The database and
 * application data source are fetched without a tag and the session source with the local tag, and
 * then they are passed to the constructor in that order.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.data.local.AppDatabase
import com.seltalio.hermes.clean.inbox.data.datasources.LocalInboxDataSource
import com.seltalio.hermes.clean.session.data.datasources.SessionDataSource
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object LocalInboxDataSourceFactory : (NoArgSimpleBindingKodein<*>) -> LocalInboxDataSource {

    override fun invoke(noArgSimpleBindingKodein: NoArgSimpleBindingKodein<*>): LocalInboxDataSource {
        // Passing null as the tag asks for the untagged binding of that type; a binding registered
        // only under some tag would not match.
        val appDatabase: AppDatabase = noArgSimpleBindingKodein.dkodein.Instance(TT(InboxAppDatabaseRef()), null)
        val applicationDataSource: ApplicationDataSource = noArgSimpleBindingKodein.dkodein.Instance(TT(InboxApplicationDataSourceRef()), null)
        // Unlike the two lookups above, this one needs the session source bound under the local
        // tag.
        val sessionDataSource: SessionDataSource = noArgSimpleBindingKodein.dkodein.Instance(TT(InboxSessionDataSourceRef()), "local")

        return LocalInboxDataSource(
            appDatabase,
            applicationDataSource,
            sessionDataSource
        )
    }
}
