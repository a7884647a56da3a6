/*
 * Creator for a Kodein no-argument binding that ignores its context and returns the
 * CacheResourceDataSource object itself.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.resource_repository.data.datasources.CacheResourceDataSource
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object ResourcesCacheFactory : (NoArgSimpleBindingKodein<*>) -> CacheResourceDataSource {
    override fun invoke(bindKodein: NoArgSimpleBindingKodein<*>) = CacheResourceDataSource

}
