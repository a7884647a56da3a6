/*
 * Kodein provider that ignores its binding context and returns the CachedInboxDataSource object
 * itself, so every resolution yields that same instance.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.inbox.data.datasources.CachedInboxDataSource
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object CachedInboxDataSourceFactory :  (NoArgSimpleBindingKodein<*>) -> CachedInboxDataSource {
    override fun invoke(noArgSimpleBindingKodein: NoArgSimpleBindingKodein<*>): CachedInboxDataSource {
        return CachedInboxDataSource
    }
}
