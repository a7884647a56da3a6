/*
 * Adds the incidences bindings to a Kodein builder when invoked on it. Three IncidencesDataSource
 * singletons share one type and differ only by tag. One IncidencesRepository singleton combines
 * them with a tagged SyncDataSource. Singletons are created on first request, so the order of
 * these bind calls does not matter.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.incidences.data.datasources.IncidencesDataSource
import com.seltalio.hermes.clean.incidences.data.repository.IncidencesRepository
import com.seltalio.hermes.clean.incidences.data.repository.IncidencesRepositoryWithoutSessionControl
import com.seltalio.hermes.clean.synchro.data.datasources.SyncDataSource
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

internal object IncidencesBindings : (Kodein.Builder) -> Unit {
    override fun invoke(receiver: Kodein.Builder): Unit = receiver.run {
        // Datasources
        bind<IncidencesDataSource>("cache") with singleton(creator = CachedIncidencesDataSourceFactory)
        // Tags must match the lookup strings below exactly, and a repeated type and tag pair is
        // rejected by Kodein.
        bind<IncidencesDataSource>("remote") with singleton(creator = RemoteIncidencesDataSourceFactory)
        bind<IncidencesDataSource>("local") with singleton(creator = LocalIncidencesDataSourceFactory)

        // Repository
        bind<IncidencesRepository>() with singleton {
            // All three incidence arguments have the same type and are positional. If two tags
            // were swapped, the code would still compile but would pass the wrong sources. The
            // SyncDataSource tagged local must be bound elsewhere in the container.
            IncidencesRepositoryWithoutSessionControl(
                instance<SyncDataSource>("local"),
                instance<IncidencesDataSource>("cache"),
                instance<IncidencesDataSource>("local"),
                instance<IncidencesDataSource>("remote")
            )
        }
    }
}
