package com.seltalio.hermes.clean.di

import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.bindings.Singleton

/**
 * Tags "local" and "remote" must match the tags callers pass when retrieving. The third binding is
 * untagged and is fetched with a null tag.
 */
internal object StatisticsModule : (Kodein.Builder) -> Unit {
    override fun invoke(builder: Kodein.Builder) {

        builder.Bind(TT(StatisticsLocalBindType()), "local") with Singleton(builder.scope, builder.contextType, TT(StatisticsLocalSingletonType()), null, true, StatisticsLocalFactory)

        builder.Bind(TT(StatisticsRemoteBindType()), "remote") with Singleton(builder.scope, builder.contextType, TT(StatisticsRemoteSingletonType()), null, true, StatisticsRemoteFactory)

        builder.Bind(TT(StatisticsBindType())) with Singleton(builder.scope, builder.contextType, TT(StatisticsSingletonType()), null, true, StatisticsFactory)

    }
}
