/*
 * Kodein type token for SyncDataSource, resolved with the local tag by the inbox repository
 * factory.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.synchro.data.datasources.SyncDataSource
import org.kodein.di.TypeReference

internal class InboxSyncDataSourceRef : TypeReference<SyncDataSource>()
