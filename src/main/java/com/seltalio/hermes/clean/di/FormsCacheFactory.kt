/*
 * Creator for the forms "cache" binding, returning the CacheFormDataSource object.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.forms.data.datasources.CacheFormDataSource

import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object FormsCacheFactory : (NoArgSimpleBindingKodein<*>) -> CacheFormDataSource {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): CacheFormDataSource {
        // The receiver is ignored and nothing is looked up; every call returns this same object.
        return CacheFormDataSource
    }
}
