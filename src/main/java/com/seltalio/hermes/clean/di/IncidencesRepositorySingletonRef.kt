/*
 * Type token for the concrete IncidencesRepositoryWithoutSessionControl class rather than the
 * IncidencesRepository interface.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.incidences.data.repository.IncidencesRepositoryWithoutSessionControl
import org.kodein.di.TypeReference

internal class IncidencesRepositorySingletonRef : TypeReference<IncidencesRepositoryWithoutSessionControl>()
