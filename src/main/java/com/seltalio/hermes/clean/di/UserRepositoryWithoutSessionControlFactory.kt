/*
 * Builds the repository that UserModule exposes as UserRepository by fetching both UserDataSource
 * singletons and combining them. The two lookups target the same declared type, so only the tag
 * strings decide which source goes into which constructor argument. Swapping "local" and "remote"
 * would silently swap their roles.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.user.data.datasources.UserDataSource
import com.seltalio.hermes.clean.user.data.repository.UserRepositoryWithoutSessionControl
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object UserRepositoryWithoutSessionControlFactory : (NoArgSimpleBindingKodein<*>) -> UserRepositoryWithoutSessionControl {
    override fun invoke(it: NoArgSimpleBindingKodein<*>): UserRepositoryWithoutSessionControl {
        val localDS: UserDataSource = it.dkodein.Instance(TT(LocalUserDataSourceInstanceType()), "local")
        val remoteDS: UserDataSource = it.dkodein.Instance(TT(RemoteUserDataSourceInstanceType()), "remote")
        return UserRepositoryWithoutSessionControl(localDS, remoteDS)
    }
}
