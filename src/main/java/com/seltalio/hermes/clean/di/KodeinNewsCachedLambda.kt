/*
 * Binding creator that ignores its Kodein context and returns the CachedNewDataSource object
 * itself, so every call yields the same shared instance.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.news.data.datasources.CachedNewDataSource
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object KodeinNewsCachedLambda : Function1<NoArgSimpleBindingKodein<*>, CachedNewDataSource> {

    override fun invoke(p1: NoArgSimpleBindingKodein<*>): CachedNewDataSource {
        return p1.run {
            CachedNewDataSource
        }
    }
}
