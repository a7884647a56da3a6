/*
 * A further StatisticsDataSource type token, also a TypeReference subclass.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.statistics.data.datasource.StatisticsDataSource
import org.kodein.di.TypeReference

class StatisticsSourceBindRef : TypeReference<StatisticsDataSource>()
