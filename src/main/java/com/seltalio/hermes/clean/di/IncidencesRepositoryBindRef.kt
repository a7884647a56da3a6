/*
 * Kodein type token for the IncidencesRepository interface, as opposed to its concrete
 * implementation class.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.incidences.data.repository.IncidencesRepository
import org.kodein.di.TypeReference

internal class IncidencesRepositoryBindRef  : TypeReference<IncidencesRepository>()
