/*
 * Binds three tagged EventDataSource singletons (cache, remote and local) and an untagged
 * EventRepository built from them. Kodein creates each one lazily on first request and then reuses
 * it.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.events.data.datasources.CacheEventDataSource
import com.seltalio.hermes.clean.events.data.datasources.EventDataSource
import com.seltalio.hermes.clean.events.data.datasources.LocalEventDataSource
import com.seltalio.hermes.clean.events.data.datasources.RemoteEventDataSource
import com.seltalio.hermes.clean.events.data.repository.EventRepository
import com.seltalio.hermes.clean.events.data.repository.EventRepositoryWithoutSessionControl

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

val events = Kodein.Module {
    // CacheEventDataSource is referenced without a constructor call, so the same value is shared
    // wherever the cache tag is requested.
    bind<EventDataSource>(tag = "cache") with singleton { CacheEventDataSource }
    bind<EventDataSource>(tag = "remote") with singleton { RemoteEventDataSource(instance(), instance()) }
    bind<EventDataSource>(tag = "local") with singleton { LocalEventDataSource(instance(), instance(tag = "local")) }
    // Arguments go in as cache, local, remote. Swapping tags would feed the wrong source into each
    // constructor parameter.
    bind<EventRepository>() with singleton { EventRepositoryWithoutSessionControl(instance(tag = "cache"), instance(tag = "local"), instance(tag = "remote")) }
}
