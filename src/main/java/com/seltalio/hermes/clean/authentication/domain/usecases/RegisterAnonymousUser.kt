/*
 * Registers an anonymous user by passing the field map to the repository, which answers through
 * onResult with a Response holding a HermesUser.
 */
package com.seltalio.hermes.clean.authentication.domain.usecases

import com.seltalio.hermes.clean.authentication.api.HermesAuthentication
import com.seltalio.hermes.clean.authentication.data.repository.AuthenticationRepository
import com.seltalio.hermes.clean.authentication.domain.model.ItemField
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.user.domain.model.HermesUser

class RegisterAnonymousUser(private val repository: AuthenticationRepository) :
    UseCase<Map<HermesAuthentication.Field, ItemField>, HermesUser>() {

    override fun run(
        params: Map<HermesAuthentication.Field, ItemField>,
        onResult: (Response<HermesUser>) -> Unit
    ) {
        // Fields are forwarded without validation here, and the repository receives the map as
        // given.
        repository.registerAnonymousUser(params, onResult)
    }
}
