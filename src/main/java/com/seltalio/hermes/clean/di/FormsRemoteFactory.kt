/*
 * Builds the RemoteFormDataSource singleton for the "remote" tag from Context,
 * ApplicationDataSource and HttpClient, each taken from the container's untagged bindings.
 */
package com.seltalio.hermes.clean.di

import android.content.Context

import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.data.remote.HttpClient
import com.seltalio.hermes.clean.forms.data.datasources.RemoteFormDataSource

import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object FormsRemoteFactory : (NoArgSimpleBindingKodein<*>) -> RemoteFormDataSource {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): RemoteFormDataSource {
        // Casting to DKodeinAware exposes dkodein for direct retrieval; a receiver without that
        // interface throws ClassCastException.
        val direct = (receiver as DKodeinAware).dkodein
        // The argument order must match the constructor: context first, then the application
        // source, then the HTTP client.
        return RemoteFormDataSource(direct.Instance(TT<Context>(FormsRemoteContextTypeRef()), null), direct.Instance(TT<ApplicationDataSource>(FormsRemoteAppDataSourceTypeRef()), null), direct.Instance(TT<HttpClient>(FormsRemoteHttpClientTypeRef()), null))
    }
}
