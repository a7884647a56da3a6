package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.content_owners.data.datasources.CacheContentOwnerDataSource
import com.seltalio.hermes.clean.content_owners.data.datasources.ContentOwnerDataSource
import com.seltalio.hermes.clean.content_owners.data.datasources.LocalContentOwnerDataSource
import com.seltalio.hermes.clean.content_owners.data.datasources.RemoteContentOwnerDataSource
import com.seltalio.hermes.clean.content_owners.data.repository.ContentOwnerRepository
import com.seltalio.hermes.clean.content_owners.data.repository.ContentOwnerRepositoryWithoutSessionControl
import com.seltalio.hermes.clean.entities.data.datasources.CachedEntityDataSource
import com.seltalio.hermes.clean.entities.data.datasources.EntityDataSource
import com.seltalio.hermes.clean.entities.data.datasources.LocalEntityDataSource
import com.seltalio.hermes.clean.entities.data.datasources.RemoteEntityDataSource
import com.seltalio.hermes.clean.entities.data.repository.EntityRepository
import com.seltalio.hermes.clean.entities.data.repository.EntityRepositoryWithoutSessionControl

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

object KodeinInjection {

    /**
     * Dependency Injection module for the content owners feature
     */
    val contentOwners = Kodein.Module {

        // The tags are what keep these three bindings of the same type apart; without them the
        // second bind would clash with the first in one container.
        bind<ContentOwnerDataSource>(tag = "cache") with singleton {
            // Singleton hands out this same object on every request.
            CacheContentOwnerDataSource
        }
        bind<ContentOwnerDataSource>(tag = "remote") with singleton {
            // Untagged instance() calls resolve by parameter type, so those types must be bound
            // elsewhere in the same container.
            RemoteContentOwnerDataSource(instance(), instance())
        }
        bind<ContentOwnerDataSource>(tag = "local") with singleton {
            LocalContentOwnerDataSource(instance(), instance(), instance(tag = "local"))
        }
        bind<ContentOwnerRepository>() with singleton {
            // Tags pick the binding per argument by its parameter type, so the repeated "local"
            // may resolve to different bindings. Order must match the constructor.
            ContentOwnerRepositoryWithoutSessionControl(
                instance(tag = "local"),
                instance(tag = "local"),
                instance(tag = "remote"),
                instance(tag = "cache")
            )
        }
    }

    /**
     * Dependency Injection module for the entities feature
     */
    val entities = Kodein.Module {

        bind<EntityDataSource>(tag = "cache") with singleton {
            CachedEntityDataSource
        }
        bind<EntityDataSource>(tag = "remote") with singleton {
            RemoteEntityDataSource(
                instance(),
                instance()
            )
        }
        bind<EntityDataSource>(tag = "local") with singleton {
            LocalEntityDataSource(
                instance()
            )
        }
        bind<EntityRepository>() with singleton {
            // Argument order (cache, remote, local) differs from the content owners repository;
            // keep it in step with this constructor.
            EntityRepositoryWithoutSessionControl(
                instance(tag = "cache"),
                instance(tag = "remote"),
                instance(tag = "local")
            )
        }
    }
}
