/*
 * Type token for LocalWeatherDataSource, so container bindings can refer to it.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.weather.data.datasources.LocalWeatherDataSource
import org.kodein.di.TypeReference

class LocalWeatherDataSourceType : TypeReference<LocalWeatherDataSource>()
