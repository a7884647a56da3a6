/*
 * Registers four synchronized singleton bindings in a Kodein builder: cache, remote and local news
 * data sources under string tags, and an untagged repository built from all three. Each binding
 * pairs a TT type token with a Singleton whose creator runs at first lookup, then is reused.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.news.data.datasources.LocalNewDataSource
import com.seltalio.hermes.clean.news.data.datasources.RemoteNewDataSource
import com.seltalio.hermes.clean.news.data.repository.NewsRepositoryWithoutSessionControl
import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.bindings.Singleton
import org.kodein.di.generic.instance

object NewsBindings : (Kodein.Builder) -> Unit {
    // The repository combines the tagged cache, remote and local news sources.
    override fun invoke(builder: Kodein.Builder) = with(builder) {
        // Creation here goes through the KodeinNewsCachedLambda creator instead of an inline
        // lambda.
        Bind(TT(KodeinNewsBind1()), tag = "cache") with Singleton(
            scope,
            contextType,
            TT(KodeinNewsSingleton1()),
            sync = true,
            creator = KodeinNewsCachedLambda
        )

        // Dependencies resolve inside the creator, so a missing binding or tag fails only at first
        // creation, not here.
        Bind(TT(KodeinNewsBind2()), tag = "remote") with Singleton(
            scope,
            contextType,
            TT(KodeinNewsSingleton2()),
            sync = true
        ) { RemoteNewDataSource(instance(), instance(tag = "local"), instance()) }

        Bind(TT(KodeinNewsBind3()), tag = "local") with Singleton(
            scope,
            contextType,
            TT(KodeinNewsSingleton3()),
            sync = true
        ) { LocalNewDataSource(instance(), instance(tag = "local"), instance(tag = "local")) }

        // A null tag makes this the default, untagged binding for its type.
        Bind(TT(KodeinNewsBind4()), tag = null) with Singleton(
            scope,
            contextType,
            TT(KodeinNewsSingleton4()),
            sync = true
        ) {
            NewsRepositoryWithoutSessionControl(
                instance(tag = "cache"),
                instance(tag = "remote"),
                instance(tag = "local")
            )
        }
    }
}
