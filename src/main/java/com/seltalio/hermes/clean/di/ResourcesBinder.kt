/*
 * Registers the resource data layer in a Kodein builder. It binds three ResourceDataSource
 * singletons that differ only by string tag, plus a ResourcesRepository built from them. Each
 * singleton is created when first requested and then reused within this container.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.resource_repository.data.datasources.ResourceDataSource
import com.seltalio.hermes.clean.resource_repository.data.repository.ResourcesRepository
import com.seltalio.hermes.clean.resource_repository.data.repository.ResourcesRepositoryWithoutSessionControl
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

internal object ResourcesBinder : (Kodein.Builder) -> Unit {

    override fun invoke(bindBuilder: Kodein.Builder) {
        bindBuilder.apply {
            // Tags are plain strings, so the instance lookups below must use exactly the same
            // spelling. A mismatch fails at runtime, not at compile time.
            bind<ResourceDataSource>("cache") with singleton(creator = ResourcesCacheFactory)
            bind<ResourceDataSource>("remote") with singleton(creator = ResourcesRemoteFactory)
            bind<ResourceDataSource>("local") with singleton(creator = ResourcesLocalFactory)

            bind<ResourcesRepository>() with singleton {
                // The arguments go in the order cache, remote, local. All three share one type, so
                // swapping them would still compile.
                ResourcesRepositoryWithoutSessionControl(
                    instance<ResourceDataSource>("cache"),
                    instance<ResourceDataSource>("remote"),
                    instance<ResourceDataSource>("local")
                )
            }
        }
    }
}
