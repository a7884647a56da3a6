/*
 * Kodein type token for the concrete LocalIncidencesDataSource class.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.incidences.data.datasources.LocalIncidencesDataSource
import org.kodein.di.TypeReference

internal class LocalIncidencesSingletonRef  : TypeReference<LocalIncidencesDataSource>()
