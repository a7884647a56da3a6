/*
 * Type token for the concrete LocalSyncDataSource that SynchroModule's singleton reports creating.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.synchro.data.datasources.LocalSyncDataSource
import org.kodein.di.TypeReference

class LocalSyncDataSourceType : TypeReference<LocalSyncDataSource>()
