/*
 * Builds the incidences repository from the binding context. It resolves a sync source and three
 * incidences sources through the direct Kodein view and passes them on in the order the
 * constructor expects.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.incidences.data.datasources.IncidencesDataSource
import com.seltalio.hermes.clean.incidences.data.repository.IncidencesRepositoryWithoutSessionControl
import com.seltalio.hermes.clean.synchro.data.datasources.SyncDataSource
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object IncidencesRepositoryFactory: (NoArgSimpleBindingKodein<*>) -> IncidencesRepositoryWithoutSessionControl {
    override fun invoke(noArgSimpleBindingKodein: NoArgSimpleBindingKodein<*>): IncidencesRepositoryWithoutSessionControl {
        // The sync source is looked up with the local tag, so the container needs a SyncDataSource
        // bound under that exact tag.
        val syncDataSource: SyncDataSource = noArgSimpleBindingKodein.dkodein.Instance(TT(IncidencesSyncDataSourceRef()), "local")
        // Cache, remote and local share the IncidencesDataSource type, so only the tag string
        // selects each one, and a tag with no binding makes Kodein throw.
        val cachedIncidencesDataSource: IncidencesDataSource = noArgSimpleBindingKodein.dkodein.Instance(TT(IncidencesCacheSourceRef()), "cache")
        val remoteIncidencesDataSource: IncidencesDataSource = noArgSimpleBindingKodein.dkodein.Instance(TT(IncidencesRemoteSourceRef()), "remote")
        val localIncidencesDataSource: IncidencesDataSource = noArgSimpleBindingKodein.dkodein.Instance(TT(IncidencesLocalSourceRef()), "local")

        // The arguments must stay in cache, remote, local order; all three have one type, so a
        // swap still compiles but silently exchanges their roles.
        return IncidencesRepositoryWithoutSessionControl(
            syncDataSource,
            cachedIncidencesDataSource,
            remoteIncidencesDataSource,
            localIncidencesDataSource
        )
    }

}
