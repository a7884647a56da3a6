/*
 * Kodein type token for the concrete RemoteIncidencesDataSource class.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.incidences.data.datasources.RemoteIncidencesDataSource
import org.kodein.di.TypeReference

internal class RemoteIncidencesSingletonRef  : TypeReference<RemoteIncidencesDataSource>()
