/*
 * Type token for WeatherRepository; it captures the same type as WeatherRepositoryType.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.weather.data.repository.WeatherRepository
import org.kodein.di.TypeReference

class WeatherRepositorySingletonType : TypeReference<WeatherRepository>()
