/*
 * Type token for StatisticsDataSource, made by subclassing Kodein's TypeReference.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.statistics.data.datasource.StatisticsDataSource
import org.kodein.di.TypeReference

class StatisticsSourceAltBindRef : TypeReference<StatisticsDataSource>()
