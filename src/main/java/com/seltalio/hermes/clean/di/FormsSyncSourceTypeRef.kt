/*
 * Captures SyncDataSource, which the repository factory requests under the "local" tag.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.synchro.data.datasources.SyncDataSource

import org.kodein.di.TypeReference

class FormsSyncSourceTypeRef : TypeReference<SyncDataSource>()
