/*
 * Registers a user through the repository's content-provider path, handing over the field map and
 * letting the repository fill onResult with a HermesUser response.
 */
package com.seltalio.hermes.clean.authentication.domain.usecases

import com.seltalio.hermes.clean.authentication.api.HermesAuthentication
import com.seltalio.hermes.clean.authentication.data.repository.AuthenticationRepository
import com.seltalio.hermes.clean.authentication.domain.model.ItemField
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.user.domain.model.HermesUser

class RegisterUserWithContentProvider(private val repository: AuthenticationRepository) :
    UseCase<Map<HermesAuthentication.Field, ItemField>, HermesUser>() {

    override fun run(params: Map<HermesAuthentication.Field, ItemField>, onResult: (Response<HermesUser>) -> Unit) {
        // Differs from RegisterUserWithoutContentProvider only in which repository method receives
        // the call.
        repository.registerUserWithContentProvider(params, onResult)
    }
}
