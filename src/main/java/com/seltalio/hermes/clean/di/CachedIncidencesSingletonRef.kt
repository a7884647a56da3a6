/*
 * Kodein type token that captures CachedIncidencesDataSource as a full generic type for typed
 * container lookups.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.incidences.data.datasources.CachedIncidencesDataSource
import org.kodein.di.TypeReference

internal class CachedIncidencesSingletonRef  : TypeReference<CachedIncidencesDataSource>()
