/*
 * Kodein creator lambda that builds an ApplicationDataSource from the untagged Context resolved
 * out of the container.
 */
package com.seltalio.hermes.clean.di

import android.content.Context
import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object ApplicationDataSourceFactory : (NoArgSimpleBindingKodein<*>) -> ApplicationDataSource {
    override operator fun invoke(kodeinAware: NoArgSimpleBindingKodein<*>): ApplicationDataSource = with(kodeinAware) {
        // Each call constructs a new instance; any sharing comes from the binding scope this
        // creator is given.
        ApplicationDataSource(instance<Context>())
    }
}
