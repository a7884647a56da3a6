/*
 * Kodein type token for ApplicationDataSource, used when building the local inbox source.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import org.kodein.di.TypeReference

internal class InboxApplicationDataSourceRef : TypeReference<ApplicationDataSource>()
