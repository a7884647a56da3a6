/*
 * Registers three singleton bindings for statistics: a source tagged "local", a source tagged
 * "remote", and an untagged repository. Each binding names the type it is bound under and the type
 * it creates. Construction is left to a factory object, which the Singleton runs on the first
 * retrieval and then reuses.
 */
package com.seltalio.hermes.clean.di

import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.bindings.Singleton

internal object StatisticsModule : (Kodein.Builder) -> Unit {
    override fun invoke(builder: Kodein.Builder) {

        builder.Bind(TT(StatisticsSourceBindRef()), "local") with Singleton(builder.scope, builder.contextType, TT(LocalStatisticsSourceRef()), null, true, LocalStatisticsSourceFactory)

        builder.Bind(TT(StatisticsSourceAltBindRef()), "remote") with Singleton(builder.scope, builder.contextType, TT(RemoteStatisticsSourceRef()), null, true, RemoteStatisticsSourceFactory)

        builder.Bind(TT(StatisticRepositoryBindRef())) with Singleton(builder.scope, builder.contextType, TT(StatisticRepositorySingletonRef()), null, true, StatisticRepositoryFactory)

    }
}
