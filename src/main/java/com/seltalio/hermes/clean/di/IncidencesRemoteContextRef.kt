/*
 * Kodein type token for the Android Context that the remote incidences source needs.
 */
package com.seltalio.hermes.clean.di

import android.content.Context
import org.kodein.di.TypeReference

internal class IncidencesRemoteContextRef : TypeReference<Context>()
