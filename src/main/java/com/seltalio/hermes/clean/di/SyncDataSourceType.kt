/*
 * Type token for SyncDataSource, the type SynchroModule binds under the tag "local".
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.synchro.data.datasources.SyncDataSource
import org.kodein.di.TypeReference

class SyncDataSourceType : TypeReference<SyncDataSource>()
