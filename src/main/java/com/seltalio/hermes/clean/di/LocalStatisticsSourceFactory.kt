/*
 * Builds a LocalStatisticsDataSource from the container's AppDatabase. It is written as a function
 * over a no-argument binding context so that a Kodein binding can use it as a creator.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.base.data.local.AppDatabase
import com.seltalio.hermes.clean.statistics.data.datasource.LocalStatisticsDataSource
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object LocalStatisticsSourceFactory : (NoArgSimpleBindingKodein<*>) -> LocalStatisticsDataSource {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): LocalStatisticsDataSource {
        // The lookup uses only the type and no tag, so the container must hold an untagged
        // AppDatabase binding.
        return LocalStatisticsDataSource(kodein.instance<AppDatabase>())
    }
}
