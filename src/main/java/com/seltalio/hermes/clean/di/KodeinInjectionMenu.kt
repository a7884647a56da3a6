/*
 * Registers the menu data layer in a Kodein builder: two MenuDataSource singletons distinguished
 * by the tags remote and local, and a MenuRepository wired from both plus a local-tagged
 * SessionDataSource.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.menu.data.datasources.LocalMenuDataSource
import com.seltalio.hermes.clean.menu.data.datasources.MenuDataSource
import com.seltalio.hermes.clean.menu.data.datasources.RemoteMenuDataSource
import com.seltalio.hermes.clean.menu.data.repository.MenuRepository
import com.seltalio.hermes.clean.session.data.datasources.SessionDataSource
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

internal object KodeinInjectionMenu : Function1<Kodein.Builder, Unit> {

    override fun invoke(builder: Kodein.Builder) {
        builder.apply {
            // Both arguments are resolved from the same container by the constructor's parameter
            // types.
            bind<MenuDataSource>("remote") with singleton {
                RemoteMenuDataSource(
                        instance(),
                        instance()
                )
            }
            bind<MenuDataSource>("local") with singleton {
                LocalMenuDataSource(instance())
            }

            // Retrieval fails unless a SessionDataSource is bound under the tag local.
            bind<MenuRepository>() with singleton {
                MenuRepository(
                        instance<SessionDataSource>("local"),
                        instance<MenuDataSource>("local"),
                        instance<MenuDataSource>("remote")
                )
            }
        }
    }

}
