/*
 * Kodein type token for AppDatabase, used by the local incidences source factory.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.base.data.local.AppDatabase
import org.kodein.di.TypeReference

internal class IncidencesAppDatabaseRef : TypeReference<AppDatabase>()
