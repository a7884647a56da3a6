/*
 * Registers the authentication layer in a Kodein container: two AuthenticationDataSource
 * singletons told apart by the "remote" and "local" tags, plus an untagged
 * AuthenticationRepository singleton built from both. Each singleton is created once, on first
 * retrieval.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.authentication.data.datasources.AuthenticationDataSource
import com.seltalio.hermes.clean.authentication.data.datasources.LocalAuthenticationDataSource
import com.seltalio.hermes.clean.authentication.data.datasources.RemoteAuthenticationDataSource
import com.seltalio.hermes.clean.authentication.data.repository.AuthenticationRepository
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

/**
 * As a (Kodein.Builder) -> Unit, this object can be passed wherever a builder block is expected.
 */
internal object KodeinInjectionAuthentication1 : (Kodein.Builder) -> Unit {
    override fun invoke(builder: Kodein.Builder) {
        // Both data sources share one type, so each lookup must name its tag to pick the right
        // one.
        builder.bind<AuthenticationDataSource>("remote") with builder.singleton {
            RemoteAuthenticationDataSource(
                    instance(), //ApplicationDataSource
                    instance("local"), //FCMDataSource
                    instance() //HttpClient
            )
        }
        builder.bind<AuthenticationDataSource>("local") with builder.singleton {
            LocalAuthenticationDataSource(
                    instance(), //AppDatabase
                    instance(), //ApplicationDataSource
                    instance("local"), //SessionDataSource
                    instance("local") //UserDataSource
            )
        }
        // The repository takes the local source first and the remote one second. Since both have
        // the same type, swapping these tags would swap their roles without any type error.
        builder.bind<AuthenticationRepository>() with builder.singleton {
            AuthenticationRepository(
                    instance("local"), //AuthenticationDataSource
                    instance("remote"), //AuthenticationDataSource
                    instance("local") //UserDataSource
            )
        }
    }
}
