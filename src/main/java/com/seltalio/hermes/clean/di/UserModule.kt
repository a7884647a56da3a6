/*
 * Wires the user layer as three singletons. Two are UserDataSource instances told apart by the
 * tags "local" and "remote". The third is an untagged UserRepository backed by
 * UserRepositoryWithoutSessionControl. The repository's factory looks up both sources by those
 * exact tags, so renaming a tag here without changing it there breaks repository creation.
 */
package com.seltalio.hermes.clean.di

import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.bindings.Singleton

internal object UserModule : (Kodein.Builder) -> Unit {
    override fun invoke(builder: Kodein.Builder) {

        builder.Bind(TT(LocalUserDataSourceBindType()), "local") with Singleton(builder.scope, builder.contextType, TT(LocalUserDataSourceType()), null, true, LocalUserDataSourceFactory)

        builder.Bind(TT(RemoteUserDataSourceBindType()), "remote") with Singleton(builder.scope, builder.contextType, TT(RemoteUserDataSourceType()), null, true, RemoteUserDataSourceFactory)

        builder.Bind(TT(UserRepositoryType())) with Singleton(builder.scope, builder.contextType, TT(UserRepositoryWithoutSessionControlType()), null, true, UserRepositoryWithoutSessionControlFactory)

    }
}
