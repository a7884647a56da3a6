/*
 * Creates a StatisticRepository from two StatisticsDataSource bindings that differ only by their
 * remote and local tags. It is shaped as a Kodein binding creator.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.statistics.data.datasource.StatisticsDataSource
import com.seltalio.hermes.clean.statistics.data.repository.StatisticRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object StatisticRepositoryFactory : (NoArgSimpleBindingKodein<*>) -> StatisticRepository {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): StatisticRepository {
        // Remote comes first and local second. Both share one type, so the tags and this order are
        // all that keep them apart.
        return StatisticRepository(
            kodein.instance<StatisticsDataSource>("remote"),
            kodein.instance<StatisticsDataSource>("local")
        )
    }
}
