/*
 * Kodein creator lambda that builds an HttpClient from the host value of an ApplicationDataSource.
 */
package com.seltalio.hermes.clean.di

import android.content.Context
import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.data.remote.HttpClient

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object HttpClientFactory : (NoArgSimpleBindingKodein<*>) -> HttpClient {
    override operator fun invoke(kodeinAware: NoArgSimpleBindingKodein<*>): HttpClient = with(kodeinAware) {
        // Builds its own ApplicationDataSource from Context instead of resolving a bound one,
        // reads host once and passes it in.
        HttpClient(ApplicationDataSource(instance<Context>()).host)
    }
}
