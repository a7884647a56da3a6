/*
 * Creates the LocalUserDataSource behind UserModule's "local" singleton. It resolves an untagged
 * Context through UserContextType, so a Context must be bound without a tag before the first
 * retrieval.
 */
package com.seltalio.hermes.clean.di

import android.content.Context
import com.seltalio.hermes.clean.user.data.datasources.LocalUserDataSource
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object LocalUserDataSourceFactory : (NoArgSimpleBindingKodein<*>) -> LocalUserDataSource {
    override fun invoke(it: NoArgSimpleBindingKodein<*>): LocalUserDataSource {
        val context: Context = it.dkodein.Instance(TT(UserContextType()), null)
        return LocalUserDataSource(context)
    }
}
