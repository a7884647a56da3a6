/*
 * Type token for IncidencesDataSource, resolved with the remote tag by the incidences repository
 * factory.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.incidences.data.datasources.IncidencesDataSource
import org.kodein.di.TypeReference

internal class IncidencesRemoteSourceRef  : TypeReference<IncidencesDataSource>()
