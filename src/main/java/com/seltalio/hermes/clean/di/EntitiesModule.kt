/*
 * Registers entity repository singletons with Kodein: a cache, a "remote" repository wrapping an
 * API service, and a "local" one. The untagged EntitiesRepository receives both tagged
 * repositories plus one more injected dependency.
 */
package com.seltalio.hermes.clean.di

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

val entities = Kodein.Module {
    bind<EntitiesRepositoryCache>(tag = "cache") with singleton { EntitiesRepositoryCacheImpl() }
    bind<EntitiesRepository>(tag = "remote") with singleton {
        EntitiesRepositoryWithoutSessionControl(
            ApiServiceImpl(instance(), instance()),
            instance()
        )
    }
    bind<EntitiesRepository>(tag = "local") with singleton { LocalRepositoryImpl(instance(), instance()) }
    // These tag strings must match the tags bound above, or resolution fails.
    bind<EntitiesRepository>() with singleton { EntitiesRepositoryImpl(instance(tag = "remote"), instance(tag = "local"), instance()) }
}
