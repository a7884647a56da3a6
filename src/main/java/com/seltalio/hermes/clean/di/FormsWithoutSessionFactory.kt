/*
 * Builds the FormRepositoryWithoutSessionControl singleton behind the untagged FormRepository
 * binding.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.forms.data.datasources.FormDataSource
import com.seltalio.hermes.clean.forms.data.repository.FormRepositoryWithoutSessionControl
import com.seltalio.hermes.clean.synchro.data.datasources.SyncDataSource

import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object FormsWithoutSessionFactory : (NoArgSimpleBindingKodein<*>) -> FormRepositoryWithoutSessionControl {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): FormRepositoryWithoutSessionControl {
        // Retrieval goes through dkodein; the cast throws ClassCastException for a receiver that
        // is not DKodeinAware.
        val direct = (receiver as DKodeinAware).dkodein
        // Arguments run in this order: the local SyncDataSource, then the cache, local and remote
        // FormDataSource. The three FormDataSource lookups share one type and are told apart only
        // by tag, so swapping tags would silently swap the sources.
        return FormRepositoryWithoutSessionControl(direct.Instance(TT<SyncDataSource>(FormsSyncSourceTypeRef()), "local"), direct.Instance(TT<FormDataSource>(FormsCacheFormSourceTypeRef()), "cache"), direct.Instance(TT<FormDataSource>(FormsLocalFormSourceTypeRef()), "local"), direct.Instance(TT<FormDataSource>(FormsRemoteFormSourceTypeRef()), "remote"))
    }
}
