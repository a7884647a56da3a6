/*
 * Subclassing TypeReference keeps LocalStatisticsDataSource as a full generic type token that
 * Kodein can read at runtime.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.statistics.data.datasource.LocalStatisticsDataSource
import org.kodein.di.TypeReference

class LocalStatisticsSourceRef : TypeReference<LocalStatisticsDataSource>()
