/*
 * Kodein provider that ignores its binding context and hands back the CachedIncidencesDataSource
 * object itself, so no construction or dependency lookup ever happens.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.incidences.data.datasources.CachedIncidencesDataSource
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object CachedIncidencesDataSourceFactory : (NoArgSimpleBindingKodein<*>) -> CachedIncidencesDataSource {
    override fun invoke(noArgSimpleBindingKodein: NoArgSimpleBindingKodein<*>): CachedIncidencesDataSource {
        return CachedIncidencesDataSource
    }
}
