/*
 * Builds RemoteInboxDataSource from two untagged dependencies, each resolved by the generic
 * instance() call, which infers the requested type from the constructor parameter it fills.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.inbox.data.datasources.RemoteInboxDataSource
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object RemoteInboxDataSourceFactory :  (NoArgSimpleBindingKodein<*>) -> RemoteInboxDataSource {
    override fun invoke(noArgSimpleBindingKodein: NoArgSimpleBindingKodein<*>): RemoteInboxDataSource {
        return RemoteInboxDataSource(
            noArgSimpleBindingKodein.instance(),
            noArgSimpleBindingKodein.instance()
        )
    }

}
