/*
 * Kodein creator building a LocalResourceDataSource from one untagged dependency, resolved by the
 * constructor parameter type it fills.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.resource_repository.data.datasources.LocalResourceDataSource
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

object ResourcesLocalFactory : (NoArgSimpleBindingKodein<*>) -> LocalResourceDataSource {
    override fun invoke(bindKodein: NoArgSimpleBindingKodein<*>) = LocalResourceDataSource(bindKodein.instance())
}
