/*
 * Builds a RemoteStatisticsDataSource from two dependencies it looks up in the container. It has
 * the creator-function shape that a Kodein binding accepts.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.data.remote.HttpClient
import com.seltalio.hermes.clean.statistics.data.datasource.RemoteStatisticsDataSource
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object RemoteStatisticsSourceFactory : (NoArgSimpleBindingKodein<*>) -> RemoteStatisticsDataSource {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): RemoteStatisticsDataSource {
        // Both arguments are looked up without tags and passed in constructor order: the
        // application data source first, then the HTTP client.
        return RemoteStatisticsDataSource(kodein.instance<ApplicationDataSource>(), kodein.instance<HttpClient>())
    }
}
