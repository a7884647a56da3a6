/*
 * Kodein type token for HttpClient, used by the remote incidences source factory.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.base.data.remote.HttpClient
import org.kodein.di.TypeReference

internal class IncidencesHttpClientRef : TypeReference<HttpClient>()
