/*
 * Creator that returns the CachedInboxDataSource object without consulting the container.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.inbox.data.datasources.CachedInboxDataSource

import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object InboxCacheFactory : (NoArgSimpleBindingKodein<*>) -> CachedInboxDataSource {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): CachedInboxDataSource {
        // The receiver is ignored; every call returns this one object.
        return CachedInboxDataSource
    }
}
