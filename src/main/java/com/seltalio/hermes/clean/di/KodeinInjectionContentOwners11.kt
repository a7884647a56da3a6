/*
 * Returns the existing CacheContentOwnerDataSource object instead of constructing one, so every
 * call yields that same instance.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.content_owners.data.datasources.CacheContentOwnerDataSource
import org.kodein.di.bindings.NoArgSimpleBindingKodein

private object KodeinInjectionContentOwners11 : (NoArgSimpleBindingKodein<*>) -> CacheContentOwnerDataSource {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): CacheContentOwnerDataSource = CacheContentOwnerDataSource
}
