/*
 * Registers the weather bindings in a Kodein builder: two tagged WeatherDataSource singletons and
 * a WeatherRepository singleton built from them. Kodein's singleton creates each one on its first
 * request and then reuses it.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.weather.data.datasources.LocalWeatherDataSource
import com.seltalio.hermes.clean.weather.data.datasources.RemoteWeatherDataSource
import com.seltalio.hermes.clean.weather.data.datasources.WeatherDataSource
import com.seltalio.hermes.clean.weather.data.repository.WeatherRepository
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

internal object KodeinInjectionWeatherModule: (Kodein.Builder) -> Unit {
    override fun invoke(kb: Kodein.Builder) = with(kb) {
        bind<WeatherDataSource>("local") with singleton {
            // The untagged instance() resolves the constructor's parameter type from the same
            // container.
            LocalWeatherDataSource(instance())
        }

        bind<WeatherDataSource>("remote") with singleton {
            RemoteWeatherDataSource()
        }

        bind<WeatherRepository>() with singleton {
            // Both sources share the WeatherDataSource type, so the "local" and "remote" tags
            // alone pick which binding fills each argument.
            WeatherRepository(
                instance("local"),
                instance("remote")
            )
        }

    }

}
