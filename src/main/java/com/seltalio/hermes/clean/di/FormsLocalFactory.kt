/*
 * Builds the LocalFormDataSource singleton for the "local" tag, pulling its three dependencies
 * from the container.
 */
package com.seltalio.hermes.clean.di

import android.content.Context

import com.seltalio.hermes.clean.base.data.local.AppDatabase
import com.seltalio.hermes.clean.forms.data.datasources.LocalFormDataSource
import com.seltalio.hermes.clean.session.data.datasources.SessionDataSource

import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object FormsLocalFactory : (NoArgSimpleBindingKodein<*>) -> LocalFormDataSource {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): LocalFormDataSource {
        // The cast throws ClassCastException if the receiver is not also DKodeinAware; dkodein
        // gives direct, non-lazy retrieval.
        val direct = (receiver as DKodeinAware).dkodein
        // Context and AppDatabase come from untagged bindings (null tag), while SessionDataSource
        // must be bound under "local"; a missing binding fails here, on first creation.
        return LocalFormDataSource(direct.Instance(TT<Context>(FormsLocalContextTypeRef()), null), direct.Instance(TT<AppDatabase>(FormsLocalDatabaseTypeRef()), null), direct.Instance(TT<SessionDataSource>(FormsLocalSessionTypeRef()), "local"))
    }
}
