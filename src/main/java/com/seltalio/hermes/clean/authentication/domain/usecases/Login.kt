/*
 * Logs a user in by forwarding a map of authentication fields, each holding a value and its
 * validation, to the repository, which answers through onResult with a Response for a HermesUser.
 */
package com.seltalio.hermes.clean.authentication.domain.usecases

import com.seltalio.hermes.clean.authentication.api.HermesAuthentication
import com.seltalio.hermes.clean.authentication.data.repository.AuthenticationRepository
import com.seltalio.hermes.clean.authentication.domain.model.ItemField
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.user.domain.model.HermesUser

class Login(private val repository: AuthenticationRepository) :
    UseCase<Map<HermesAuthentication.Field, ItemField>, HermesUser>() {

    override fun run(params: Map<HermesAuthentication.Field, ItemField>, onResult: (Response<HermesUser>) -> Unit) {
        // No validation runs here, so the repository gets the map exactly as given.
        repository.login(params, onResult)
    }
}
