/*
 * Type token for RemoteWeatherDataSource, so bindings can name that concrete type.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.weather.data.datasources.RemoteWeatherDataSource
import org.kodein.di.TypeReference

class RemoteWeatherDataSourceType : TypeReference<RemoteWeatherDataSource>()
