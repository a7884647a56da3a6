/*
 * Second token for WeatherDataSource, so only a tag can tell the two bindings apart.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.weather.data.datasources.WeatherDataSource
import org.kodein.di.TypeReference

class WeatherDataSourceRemoteBindType : TypeReference<WeatherDataSource>()
