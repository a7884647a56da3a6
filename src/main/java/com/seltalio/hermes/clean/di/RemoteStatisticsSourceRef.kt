/*
 * Type token for RemoteStatisticsDataSource, captured by subclassing Kodein's TypeReference.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.statistics.data.datasource.RemoteStatisticsDataSource
import org.kodein.di.TypeReference

class RemoteStatisticsSourceRef : TypeReference<RemoteStatisticsDataSource>()
