/*
 * Type token for the IncidencesDataSource interface; the tag supplied with it picks which binding
 * is meant.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.incidences.data.datasources.IncidencesDataSource
import org.kodein.di.TypeReference

internal class IncidencesRemoteBindRef  : TypeReference<IncidencesDataSource>()
