/*
 * Token for WeatherDataSource; it captures the same type as WeatherDataSourceRemoteBindType.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.weather.data.datasources.WeatherDataSource
import org.kodein.di.TypeReference

class WeatherDataSourceLocalBindType : TypeReference<WeatherDataSource>()
