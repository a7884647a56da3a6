/*
 * Kodein creator building a RemoteResourceDataSource from two untagged dependencies; each
 * instance() call resolves by the constructor parameter type it fills.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.resource_repository.data.datasources.RemoteResourceDataSource
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

object ResourcesRemoteFactory : (NoArgSimpleBindingKodein<*>) -> RemoteResourceDataSource {
    override fun invoke(bindKodein: NoArgSimpleBindingKodein<*>) = RemoteResourceDataSource(bindKodein.instance(), bindKodein.instance())

}
