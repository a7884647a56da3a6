/*
 * Type token for WeatherRepository, used when declaring or requesting its binding.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.weather.data.repository.WeatherRepository
import org.kodein.di.TypeReference

class WeatherRepositoryType : TypeReference<WeatherRepository>()
