/*
 * Builds a new RemoteContentOwnerDataSource from the container's ApplicationDataSource and
 * HttpClient, as the factory body of a no-argument binding.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.content_owners.data.datasources.RemoteContentOwnerDataSource
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

private object KodeinInjectionContentOwners12 : (NoArgSimpleBindingKodein<*>) -> RemoteContentOwnerDataSource {
    /**
     * Both arguments are looked up by type with no tag.
     */
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): RemoteContentOwnerDataSource = RemoteContentOwnerDataSource(
            kodein.instance(), //ApplicationDataSource
            kodein.instance() //HttpClient
    )
}
